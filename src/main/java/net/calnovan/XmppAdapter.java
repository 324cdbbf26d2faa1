/*
 * Connects the app's screens to one Jxa connection object and also makes the app's plain HTTP
 * calls. Outgoing requests are thin wrappers that call jxa only when it exists and
 * isAuthenticated() is true; otherwise they do nothing or return false. Incoming XmppListener
 * callbacks from jxa are passed on to eventsListener, often under a different method name, and
 * eventsListener also receives every HTTP result from the worker threads started here.
 * httpGetServerInfo feeds parseServerInfo, which fills the IM, media and other server fields.
 * xmppLogin, xmppRegister and xmppRequestThridPartLogin read those fields when they build a new
 * Jxa, and the media helpers read them on every call, together with the userName and token stored
 * by the login callbacks.
 */
package net.calnovan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.datingmatches.pojo.DatingProfile;
import com.talrera.lib.http.CommonResponseListenner;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.lib.http.OnTalreraResponseListener;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;
import net.dalrira.ServerInfo;
import net.dalrira.VersionConfig;
import net.dalrira.mulUserInfo;
import com.elvavan.cnmeach.common.util.ALlog;
import java.net.SocketTimeoutException;
import net.dalrira.ALCelebrity;
import net.dalrira.ALMedal;
import net.dalrira.Bonus;
import net.dalrira.BuyPersonRecommendedBackground;
import net.dalrira.GoldEgg;
import net.dalrira.Intimate;
import net.dalrira.Organization;
import net.dalrira.Photo;
import net.dalrira.RecommendOrgInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;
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
import com.elvavan.cnmeach.module.piazza.PlazaPriceList;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;
import net.dalrira.Award;
import net.dalrira.FlowerInfo;
import net.dalrira.Magics;
import net.dalrira.Message;
import net.dalrira.MyUpdatedInfo;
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
import net.dalrira.ProtectInfo;
import net.dalrira.RechargeInfo;
import net.dalrira.SceneBackgroundResource;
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
import com.elvavan.cnmeach.common.util.StringUtil;
import java.util.HashMap;
import net.dalrira.Fellow;
import net.dalrira.LogisticsInfo;
import net.dalrira.LuckHeart;
import net.dalrira.MagicReq;
import net.dalrira.OrganizationEditReq;
import net.dalrira.RankLocation;
import net.dalrira.TrueWordAsk;
import net.dalrira.TruwWordAnswer;
import net.dalrira.TweetGame;
import net.dalrira.WeddingSendGiftForGuestInfo;
import net.dalrira.WeddingSendGiftForHusbandAndWifeInfo;
import net.dalrira.WeddingTakeRedPacketAndSugar;
import net.dalrira.LvXmppData;
import net.dalrira.RankData;
import net.dalrira.SnsData;
import net.dalrira.DeviceInfo;
import com.elvavan.cnmeach.module.searchuser.entity.AdvanceSearchCondition;
import net.dalrira.GroupChatMessage;
import net.dalrira.MiYouMessage;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.MyConstants;
import java.io.ByteArrayInputStream;

/**
 * Holds at most one Jxa in jxa at a time. xmppLogin, xmppRegister and xmppRequestThridPartLogin
 * each build a fresh instance and register this object on it with addListener, which is how the
 * XmppListener callbacks below get called.
 */
public class XmppAdapter implements XmppListener {

	/**
	 * Receives every relayed callback and every HTTP result. Only onJxaGetPingEvent,
	 * onJxaRegisterEvent and xmppSendMessage check it for null, so it must be set before a Jxa or
	 * an HTTP worker thread calls back.
	 */
	private XmppEventsListener eventsListener;
	/**
	 * Fixed at construction, with no setter. It is never called here; each new Jxa receives it
	 * through addListener2 before start().
	 */
	private XmppEventListener2 eventListener;
	/**
	 * Null until the first login or registration builds one, and never set back to null in this
	 * class. After a logout the old object stays here, so the request wrappers rely on
	 * isAuthenticated() rather than on the null check to stop sending.
	 */
	private Jxa jxa = null;

	/**
	 * Default IM address and socket port. They are read only when a new Jxa is built, and
	 * imServerIp is also used by the email and invite-code checks. setIMServerIP, setIMSocketPort
	 * or a parsed imserver element must therefore run before the login or check that should use
	 * them.
	 */
	private String imServerIp = "203.0.113.10";
	private String imSocketPort = "443";
	/**
	 * HTTP port of the IM host, used only by httpCheckEmailValid and httpCheckInviteCode. It
	 * starts empty, so setHttpPort or an imserver element from parseServerInfo has to fill it
	 * before those checks run.
	 */
	private String httpPort = "";
	
	/**
	 * Domain name of the IM service. The register and third-party paths build the placeholder
	 * identity "@" + serverName from it, and every Jxa constructor also receives it as its last
	 * argument. parseServerInfo replaces it with the domain attribute of the imserver element.
	 */
	private String serverName = "mk";//服务器标示

	//POC服务器相关
	private String pocServerIp = "";
	/**
	 * The four POC values are written only by parseServerInfo and by the setters, and read only
	 * through the getters, so nothing in this class sends anything to those ports.
	 */
	private String pocCtlPort = "";
	private String pocAudioPort = ""; //音频端口
	private String pocNodeId = "";	//机器ID

	//媒体服务器相关
	private String mediaServerIp = "";
	/**
	 * Paired with mediaServerIp in every media URL. Both media helpers return before doing
	 * anything while mediaServerIp is null or empty, but neither tests this port.
	 */
	private String mediaServerPort = "";
	
	/**
	 * Both gift URLs are set from a giftserver element or by the setters, and are only handed back
	 * through the getters.
	 */
	private String giftListUrl = "";
	private String giftManageUrl = "";
	
	/**
	 * Public, and set from the serverip attribute of a mediaserver element. When non-empty it
	 * replaces mediaServerIp for uploads and deletes in both media helpers, while downloads by
	 * bare id still go to mediaServerIp.
	 */
	public String newMediaServerIp;
	
	/**
	 * Session cookie kept from the verification-image response and sent with
	 * httpCheckVerification, so the image must be fetched before the code is checked. It stays
	 * null until an image response carries a Set-Cookie header.
	 */
	private String cookie;
	/**
	 * Null until onJxaGetLoginprocessDoneEvent stores the server's token. Both media helpers put
	 * it in a token request header, so a transfer started before login completes sends a null
	 * token.
	 */
	private String token = null;

	/**
	 * Account name put into the username parameter of the media URLs. xmppLogin sets it from the
	 * login data, and onJxaAuth then overwrites it with the jid that callback receives.
	 */
	private String userName="";
	/**
	 * OS name passed to setOS on each Jxa built by xmppLogin, and to both plaza logins.
	 * httpGetServerInfo and the register paths do not read it.
	 */
	private String platform="Android";//平台
	private String deviceModel="";//设备型号
	private String sdkVersion="";//SDK版本
	private String downloadFrom="";//下载渠道
	/**
	 * Client version passed to setVersion on every new Jxa and to both plaza logins.
	 * xmppSendClientInfo can later overwrite the version on a live Jxa without changing this
	 * field.
	 */
	private String clientVersion ="";
	private String language = "";
	
	/**
	 * The getters return whatever a setter or parseServerInfo last wrote, or the defaults above if
	 * neither has run.
	 */
	public String getIMServerIP() {
		return imServerIp;
	}
	
	public String getHttpPort() {
		return httpPort;
	}
	
	public String getIMSocketPort () {
		return imSocketPort;
	}
	
	public String getPocServerIp() {
		return pocServerIp;
	}

	public String getPocCtlPort() {
		return pocCtlPort;
	}

	public String getPocAudioPort(){
		return pocAudioPort;
	}

	public String getPocNodeId(){
		return pocNodeId;
	}

	public String getMediaServerIp() {
		return mediaServerIp;
	}

	public String getMediaServerPort() {
		return mediaServerPort;
	}

	public String getGiftListUrl() {
		return giftListUrl;
	}

	public String getGiftManageUrl() {
		return giftManageUrl;
	}
	
	public String getServerName () {
		return serverName;
	}
	
	/**
	 * Builds a plain http URL on mediaServerIp and mediaServerPort, with fileid appended unencoded
	 * as the final path segment. newMediaServerIp is not consulted, which matches the download
	 * branch of httpMediaServerAudioHandler.
	 */
	public String getVoiceUrl(String fileid) {
		return "http://" + mediaServerIp + ":" + mediaServerPort + "/MediaServerMblove/servlet/Proxy/AudioServlet/" + fileid;
	}
	
	private final String logTag = "XmppAdapter";

	/**
	 * Static, so every adapter shares it. It holds the URLs of media transfers in progress:
	 * httpMediaServerHandler adds a URL inside a synchronized block before connecting and removes
	 * it in finally. A second call for the same URL in the meantime returns with no callback.
	 */
	private static Vector<String> pendingUrls = new Vector<String>();

	/**
	 * Connection state codes. The login and register paths compare Jxa.getConnectionState() only
	 * with the literal 0, which is the value of STATE_IDLE.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_OPENNING_SOCKET = 1;
	public static final int STATE_SOCKET_CONNECTED = 2;
	public static final int STATE_OPENNING_STREAM = 3;
	public static final int STATE_XMPP_CHECKING_LOGIN_PROTOCOL = 4;
	public static final int STATE_XMPP_CONNECTED = 5;
	
	/**
	 * Public operation codes for callers. httpMediaServerHandler uses 0 for upload, 1 for delete
	 * and 2 for download, like the first three here. httpMediaServerAudioHandler numbers its own
	 * operations 1 upload, 2 download and 3 delete.
	 */
	public final int UPLOAD_MY_ICON = 0;
	public final int DELETE_MY_ICON = 1;
	public final int DOWNLOAD_ICON = 2;
	public final int UPLOAD_CHAT_IMAGE = 3;
	public final int DOWNLOAD_CHAT_IMAGE = 4; 
	public final int DOWNLOAD_GIFT_IMAGE = 5;
	public final int DOWNLOAD_AUDIO_MESSAGE = 6;
	
	/**
	 * Operation names. The media URLs below spell upload, delete and download inline instead of
	 * reading these fields.
	 */
	private final String typeUpload = "upload";
	private final String typeDelete = "delete";
	private final String typeDownload = "download";
	
	/**
	 * Stores the two listeners and nothing else. No connection exists until a login, registration
	 * or third-party login builds a Jxa.
	 */
	public XmppAdapter(XmppEventsListener listener, XmppEventListener2 l) {
		eventsListener = listener;
		eventListener = l;
	}

	@Override
	public void OnJxaGetMulUserInfoEevent(ArrayList<mulUserInfo> muluserInfos){
		// Passes the list on unchanged; this adapter keeps no copy.
		eventsListener.onGetMulUserInfoResultEvent(muluserInfos);
	}

	/**
	 * The listener method starts with a capital O, unlike most targets here, so finding it needs a
	 * case-sensitive search.
	 */
	@Override
	public void OnJxaGetUserRefuseInvitatiobEevent(String strjid,String strnewjid){
		eventsListener.OnGetUserRefuseInvitatiobEevent(strjid,strnewjid);
	}

	/**
	 * A static call on Jxa, so it works before any instance exists. xmppCheckLoginState reads the
	 * numeric state the same way.
	 */
	public String connectionState2String() {
		return Jxa.connectionState2String();
	}
	
	/**
	 * Returns Jxa's own result when authenticated, otherwise false without sending anything. An
	 * overload with an isServer flag appears near the end of the class.
	 */
	public boolean enterChatRoomWithJid(String chatRoomJid){
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.enterChatRoomWithJid(chatRoomJid);
		}
		
		return false;
	}
	
	public void goldeggHit(String chatRoomJid){
		// Nothing is returned, and the request is dropped when there is no authenticated
		// connection.
		if (jxa != null && jxa.isAuthenticated()) {
				jxa.goldeggHit(chatRoomJid);
		}
	}
	
	/****************************datingsprovider相关方法，start***************************/
	/**
	 * 获取相亲聊天时所要显示的表情
	 */
	public void getDatingChatFaceReq() throws IOException{
		// An IOException from the send reaches the caller. Without an authenticated connection,
		// though, the method returns normally and sends nothing, so a normal return does not prove
		// a request went out.
		if (jxa != null && jxa.isAuthenticated()) {
				jxa.getDatingChatFaceIQ();
		}
	}
	
	public void handleRequestGetDatingProfile(){
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.requestGetDatingProfile();
		}
	}
	
	public void handleRequestSaveDatingProfile(DatingProfile datingProfile){
		// datingProfile is passed on as given, null included; it is not copied here.
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.requestSaveDatingProfile(datingProfile);
		}
	}
	
	public void getOrganizationHonors(String status){
		// status is forwarded as a String, with no check of its value.
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getOrganizationHonors(status);
		}
	}
	
	public void getPlazaTruewordsRecommend() {
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.getPlazaTruewordsRecommend();
		}
	}
	
	/****************************datingsprovider相关方法，end***************************/
	
	public synchronized void httPGetVerificationImage(){
		// synchronized covers only creating and starting the thread, so the lock is released at
		// once and overlapping calls run their requests in parallel. Each call writes the cookie
		// field, and the last response to arrive wins.
		new Thread(){
			@Override
			public void run() {
				
				HttpURLConnection httpUrlConnection;
				URL url;
				String urlStr;
				// App.mVersionConfig only selects the source. When it is non-null, the URL comes
				// from the static VersionConfig.VERIFICATION_URL; otherwise the fallback literal
				// is used.
				if(App.mVersionConfig != null){
					urlStr = VersionConfig.VERIFICATION_URL;
				}else{
					urlStr = "https://verify.example/code/main/getcode/";
				}
				System.out.println("获取验证码图片："+urlStr);
				try {
					url = new URL(urlStr);
					// openConnection does not connect yet. The request goes out when the output
					// stream is requested below.
					httpUrlConnection = (HttpURLConnection) url.openConnection();
					//设置是否从httpUrlConnection读入，默认情况下是true
					httpUrlConnection.setDoInput(true);
					//设置是否向httpUrlConnection输出
					httpUrlConnection.setDoOutput(true);
					// Both timeouts are 30 000 ms. A timeout arrives as an IOException and is
					// reported as code 1 with a null bitmap.
					httpUrlConnection.setConnectTimeout(30 * 1000);
					httpUrlConnection.setReadTimeout(30 * 1000);
					httpUrlConnection.setRequestProperty("keepAlive", "false");
					httpUrlConnection.setRequestProperty("content-type", "application/octet-stream");
					httpUrlConnection.setRequestProperty("Connection", "close");
					// Asking for the output stream while doOutput is set turns the request into a
					// POST. The body is left empty and the stream is closed straight away.
					DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
					
					dos.flush();

					dos.close();
					// Reading a header forces the response. Only the first name=value pair is
					// kept: "sid=42; Path=/" becomes "sid=42", and a value without ';' is kept
					// whole.
					String cookieval = httpUrlConnection.getHeaderField("Set-Cookie");
					if(cookieval != null){
						int cookieEnd = cookieval.indexOf(";");
						cookie = cookieEnd >= 0 ? cookieval.substring(0, cookieEnd) : cookieval;
					}
					// Only a 200 answer whose body decodes to a bitmap reaches the listener, with
					// code 0. Any other status, or a body that does not decode, produces no
					// callback at all, so callers cannot count on hearing back.
					if(httpUrlConnection.getResponseCode() == 200){
						Bitmap bitmap = BitmapFactory.decodeStream(httpUrlConnection.getInputStream());
						if(bitmap != null){
							eventsListener.onHttpGetVerificationImageEvent(0,bitmap);
						}
					}
				}
				catch (MalformedURLException e) {
					e.printStackTrace();
					// Failure is code 1 with a null bitmap, both for a malformed URL and for any
					// I/O error.
					eventsListener.onHttpGetVerificationImageEvent(1,null);
				}catch (IOException e1) {
					e1.printStackTrace();
					eventsListener.onHttpGetVerificationImageEvent(1,null);
				}
			}
		}.start();
	}
	
	public synchronized void httpCheckVerification(final String email, final String code){
		// Runs the check on its own thread. As with the image request, synchronized covers only
		// starting the thread.
		new Thread(){
			@Override
			public void run() {
				
				HttpURLConnection httpUrlConnection;
				URL url;
				String urlStr = "";
				// The URL source is chosen exactly as in httPGetVerificationImage.
				if(App.mVersionConfig != null){
					urlStr = VersionConfig.CHECKVERIFICATION_URL;
				}else{
					urlStr="https://verify.example/code/main/checkcode?";
				}
				String desc = "";
				try {
					// email and code are appended as given, without URL encoding. With a base
					// ending in "?", email "a" and code "1", the query becomes "email=a&code=1".
					urlStr = urlStr+"email="+email+"&code="+code;
					
					System.out.println("URL"+urlStr);
					url = new URL(urlStr);
					httpUrlConnection = (HttpURLConnection) url.openConnection();
					//设置是否从httpUrlConnection读入，默认情况下是true
					httpUrlConnection.setDoInput(true);
					//设置是否向httpUrlConnection输出
					httpUrlConnection.setDoOutput(true);
					httpUrlConnection.setConnectTimeout(30 * 1000); //30 S
					httpUrlConnection.setReadTimeout(30 * 1000);  //30 S
					// Carries the cookie stored by httPGetVerificationImage. If no image response
					// set one, the header value is null.
					httpUrlConnection.setRequestProperty("Cookie", cookie);
					httpUrlConnection.setRequestProperty("keepAlive", "false");
					httpUrlConnection.setRequestProperty("content-type", "application/octet-stream");
					httpUrlConnection.setRequestProperty("Connection", "close");
					DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
					// The same email and code are also written to the request body.
					dos.writeBytes("email="+email+"&code="+code);
					dos.flush();

					dos.close();
					// A non-200 answer produces no callback.
					if(httpUrlConnection.getResponseCode() == 200){
						// 未解析到result时结果为200
						int result = 200;
						// Reads events until the end tag named meach. A result element sets the
						// code from its text, with 0 as the fallback given to
						// NumericUtils.parseInt; an errordesc element stores its text and sets the
						// code to 1. The last element wins: result 0 followed by errordesc gives
						// 1, while errordesc followed by result 0 gives 0 with the description
						// kept.
						XmlReader parser = new XmlReader(httpUrlConnection.getInputStream());
						ServerInfo serverInfo = new ServerInfo();
						do {
							parser.next();
							
							switch (parser.getType()) {
							case 2: // 开始标签
								String tagName = parser.getName();

								if (tagName.equals("result")) {
									result = NumericUtils.parseInt(readElementText(parser), 0);
								} else if (tagName.equals("errordesc")) {
									desc = readElementText(parser);
									result = 1;
								}
								break;
							default:
								break;
							}
						} while (parser.getType() != 3 || !parser.getName().equals("meach"));
						// Clears the reader's buffer once the whole document has been read.
						parser.buf.setLength(0);
						// If neither element was present, the listener receives 200 and an empty
						// description.
						eventsListener.onHttpCheckVerificationEvent(result,desc);
					}
				}
				catch (MalformedURLException e) {
					e.printStackTrace();
					// On errors the description is whatever had been read so far, which is empty
					// unless an errordesc element was already parsed.
					eventsListener.onHttpCheckVerificationEvent(1,desc);
				}catch (IOException e1) {
					e1.printStackTrace();
					eventsListener.onHttpCheckVerificationEvent(1,desc);
				}
			}
		}.start();
	}
	
	/**
	 * Reports 0 when the server body is exactly "exist", 1 for "notexist", and -1 for a malformed
	 * URL or an I/O error. Any other body, including one with surrounding spaces, produces no
	 * callback. synchronized covers only starting the thread.
	 */
	public synchronized void httpCheckEmailValid(final String email) {
		new Thread() {

			@Override
			public void run() {
				
				HttpURLConnection httpUrlConnection;
				URL url;
				// 地址
				String urlStr = "http://"+imServerIp+":"+httpPort+"/checkemail?";
				System.out.println("电子邮件："+urlStr);
				try {
					// The URL depends on imServerIp and httpPort. Its trailing "?" has no query
					// after it, because the email travels in the body.
					url = new URL(urlStr);
					httpUrlConnection = (HttpURLConnection) url.openConnection();
					//设置是否从httpUrlConnection读入，默认情况下是true
					httpUrlConnection.setDoInput(true);
					//设置是否向httpUrlConnection输出
					httpUrlConnection.setDoOutput(true);
					httpUrlConnection.setConnectTimeout(30 * 1000);
					httpUrlConnection.setReadTimeout(30 * 1000);
					// Requesting the output stream makes this a POST, with a body of "email="
					// followed by the address, unencoded.
					DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
					dos.writeBytes("email="+email);
					dos.flush();

					dos.close();
					
					// readLine drops line breaks and the lines are joined directly, so a body of
					// "ex" and "ist" on two lines still counts as "exist".
					BufferedReader sr = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
					String tempLine = "";
					String total = "";
					while ((tempLine = sr.readLine()) != null) {
						total += tempLine;
					}
					sr.close();
					// The connection is closed before the listener runs, so the callback does not
					// keep the socket open.
					httpUrlConnection.disconnect();
					if(total.equals("notexist")){
						eventsListener.onHttpGetCheckEmailValidEvent(1);
						return;
					}
					if(total.equals("exist")){
						eventsListener.onHttpGetCheckEmailValidEvent(0);
					}
				}
				catch (MalformedURLException e) {
					e.printStackTrace();
					eventsListener.onHttpGetCheckEmailValidEvent(-1);
				}catch (IOException e1) {
					e1.printStackTrace();
					eventsListener.onHttpGetCheckEmailValidEvent(-1);
				}
			}
		}.start();
	}
	
	
	public synchronized void httpCheckInviteCode(final String invitecode){

		// 地址
		String urlStr = "http://"+imServerIp+":"+httpPort+"/crm?";
		// invitecode is appended to the query without encoding.
		urlStr = urlStr+"type=invite&code="+invitecode;
        TalreraHttp httpFinal = TalreraHttp.createHttp();
        TalreraRequestParams params = new TalreraRequestParams(urlStr);
        
        // TalreraHttp performs the GET. No thread is created here, and synchronized covers only
        // building and issuing the request.
        httpFinal.get(params,String.class, new OnTalreraResponseListener(){
			@Override
			public void onFailed(Exception ex, int errorNo) {
				// Any failure reports 0, the same as an invalid code, so the caller cannot tell a
				// network error from a rejected code.
				eventsListener.onHttpGetCheckCodeValidEvent(0);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSucceed(TalreraResponse response) {
				
				Object ret = response.get();
				// Only the exact body "effective" means valid (1); every other body means invalid
				// (0).
				if(ret.equals("effective")){//邀请码有效
					eventsListener.onHttpGetCheckCodeValidEvent(1);
				}else {//邀请码无效
					eventsListener.onHttpGetCheckCodeValidEvent(0);
				}
			}
		});
	}
	
	public synchronized void httpGetServerInfo(String customAddr ,String addr,String port,String version,String appName,String mode) {
		// The parameters are copied into finals so the anonymous thread and listener can use them.
		final String host = customAddr;
		final String host_url = addr;
		final String host_port = port;
		final String client_ver = version;//客户端版本号
		new Thread() {
			@Override
			public void run() {
				setName("getServerInfo ");

				// 地址
				TalreraRequestParams params;
				// Debug builds call /query on plain http at host and port, so host "h" with port
				// "80" gives h:80. Release builds use customAddr as a complete base, so it must
				// carry its own scheme, and the port argument is ignored.
				if(VersionConfig.isDebugVersion){
					params = new TalreraRequestParams("http://"+host+":"+host_port+"/query");
				}else{
					params = new TalreraRequestParams(host+"/query");
				}
				// The platform sent here is the literal "Android", not the platform field, so
				// setOs does not change this query.
				params.add("platform", "Android");
				params.add("version", client_ver);
				
				TalreraHttp httpFinal = TalreraHttp.createHttp();
				httpFinal.get(params,String.class, new CommonResponseListenner<String>() {
					
					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailed(Exception ex, int errorNo) {
						// Code 10012 with null info marks a failed request. parseServerInfo uses
						// 10010 for a read error, so the listener can tell the two cases apart.
						eventsListener.onGetDistributorInfoEvent(null,10012);
					}

					@Override
					public void onSucceed(TalreraResponse<String> response) {
						System.out.println("==onSucceed========>>>"+response.toString());
						// parseServerInfo runs on whichever thread TalreraHttp uses for this
						// callback, and it rewrites the server fields that later logins read.
						parseServerInfo(response.get());
						
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
			}
		}.start();
	}

	/**
	 * Operation 1 uploads the file at dstPath, 2 downloads fileid into the directory dstPath, and
	 * 3 deletes filename on the server. Any other value ends the worker thread with no callback.
	 * The work runs on a new thread; synchronized covers only starting it.
	 */
	public synchronized void httpMediaServerAudioHandler(final int operation,
			final String dstPath, final String filename, String cookie,
			String nodeId,final String mode, 
			final String fileid,final String makingPublic,final boolean anonymous) {

		// With no media server known, the call returns at once, before any thread starts, and no
		// callback follows.
		if (mediaServerIp == null || mediaServerIp.length() == 0) {
			return;
		}
		//优先使用新的媒体服务器地址
		String server = TextUtils.isEmpty(newMediaServerIp)?mediaServerIp:newMediaServerIp;

		// Prefix ending in "&type=", which the operation name and urlTail complete. For userName
		// "u" and filename "f" the upload query reads "username=u&type=upload&filename=f".
		final String urlPre = "http://" + server + ":"+ mediaServerPort
				+ "/MediaServerMblove/servlet/AudioServlet?username="
				+ userName + "&type=";

		final String urlTail = "&filename="+ filename;
		final String msgMode = mode;
		Thread downLoadThread = new Thread() {
			@Override
			public void run() {

				String urlStr = "";
				File file = null;
				switch (operation) {
				case 1: // upload
					file = new File(dstPath);
					// A missing upload file ends the thread silently.
					if (!file.exists()) {
						return;
					}
					urlStr = urlPre + "upload" + urlTail;
					break;
				case 2: // download
					String number = fileid + "&type=download&username=" + userName;
					// Downloads use the proxy path with fileid as the last segment, built on
					// mediaServerIp rather than the preferred server chosen above.
					urlStr = "http://" + mediaServerIp + ":" + mediaServerPort
							+ "/MediaServerMblove/servlet/Proxy/AudioServlet/"+fileid;
					break;
				case 3: // delete
					urlStr = urlPre + "delete" + urlTail;
					break;

				default:
					return;
				}

				try {
					URL url = new URL(urlStr);
					HttpURLConnection httpUrlConnection = (HttpURLConnection) url
							.openConnection();

					httpUrlConnection.setDoInput(true);
					// set the output to the httpUrlConnection connection for writing
					httpUrlConnection.setDoOutput(true);
					httpUrlConnection.setConnectTimeout(30 * 1000);
					httpUrlConnection.setReadTimeout(30 * 1000);

					// This sets a JVM-wide system property, so it affects every HttpURLConnection
					// created afterwards in the process, not just this one.
					System.setProperty("http.keepAlive", "false");
					httpUrlConnection.setRequestProperty("content-type", "application/octet-stream");
					httpUrlConnection.setRequestProperty("Connection", "close");
					// The token stored at login, or null if the login-done callback has not run
					// yet.
					httpUrlConnection.setRequestProperty("token", token);

					OutputStream httpOutput = null; // the output stream of
													// httpurlconnection object

					if (operation == 1) {// 上传
						// Only a non-empty file is streamed. An empty file disconnects and returns
						// with no callback, whereas a non-200 upload reports an empty score
						// result.
						if (file.length() > 0) {
							long totalbytes = file.length();

							httpOutput = httpUrlConnection.getOutputStream();
							FileInputStream fileInputStream = new FileInputStream(file);
							int bytesRead = -1;
							byte[] buf = new byte[1024 * 5];
							// Copies in 5 KiB chunks with a flush after each, so a 12 KiB file
							// goes out as writes of 5, 5 and 2 KiB.
							while ((bytesRead = fileInputStream.read(buf)) != -1) {
								httpOutput.write(buf, 0, bytesRead);
								httpOutput.flush();
							}
							fileInputStream.close();
							httpOutput.close();
						}else{
							httpUrlConnection.disconnect();
							return ;
						}
					}

					// Delete and download write no body, so for them this call sends the request
					// and waits for the status.
					if (httpUrlConnection.getResponseCode() == 200) { // 200: OK
						switch (operation) {
						
						case 1:// 上传
							String getURL = "";
							// The server returns the stored file's address in a url header. getURL
							// is null if the server leaves that header out.
							getURL = httpUrlConnection
									.getHeaderField("url");
							// The upload result reaches the listener only while authenticated;
							// after a logout the upload finishes with no callback. When anonymous
							// is true, the score request goes out before the listener is told.
							if (jxa != null && jxa.isAuthenticated()) {
								
								
								if (anonymous) {
									jxa.setVoiceFileScore(getURL, "true", makingPublic);
								}

								eventsListener.onUploadVoiceFileResult(getURL, msgMode);
							}
							break;

						case 2:// 下载
							InputStream input = httpUrlConnection.getInputStream();
							// The expected size is read from a filesize header first, falling back
							// to content-length.
							String contentlength = httpUrlConnection.getHeaderField("filesize");
							if(contentlength == null){
								contentlength = httpUrlConnection.getHeaderField("content-length");
							}
							
							
							// Data is written to a name ending in "tmp" and renamed only after the
							// size check, so the final name appears only for a complete file. When
							// fileid contains "fileid=", only the text after it is used:
							// "a?fileid=77" gives "77tmp".
							String path = dstPath + "/" + fileid + "tmp";

							if (fileid.contains("fileid=")) {
								path = dstPath
										+ "/"
										+ fileid.substring(fileid
												.indexOf("fileid=") + 7) + "tmp";
							}
							
							File out = new File(path);
							// Canonical paths resolve "..", so an id such as "../x" that would
							// land outside dstPath is refused with an empty path before any file
							// is created.
							if (!isInsideDir(dstPath, out)) {
								httpUrlConnection.disconnect();
								eventsListener.onHttpDownloadVoiceFileEvent("");
								return;
							}
							
							// Registers the temp path for deletion when the JVM exits. Once the
							// file has been renamed that path no longer exists, so only a leftover
							// temp file is affected.
							out.deleteOnExit();
							File tempfile = out.getParentFile();
							// Creates the parent directories if they are missing.
							if (!tempfile.exists()) {
								tempfile.mkdirs();
							}
							try {
								// If the file cannot be created, the thread ends without a
								// callback.
								out.createNewFile();
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
							
							FileOutputStream fOut = new FileOutputStream(out);
							
							// Copies in 5 KiB blocks and counts the bytes in perLen for the size
							// check below.
							byte[] buffer = new byte[1024 * 5];
							int offset;
							long perLen = 0;
							while((offset = input.read(buffer)) != -1){
								fOut.write(buffer, 0, offset);
								fOut.flush();
								perLen += offset;
							}
							fOut.close();
							// The connection is released before the size check and the rename.
							httpUrlConnection.disconnect();

							// 下载为空或大小与服务器返回的不一致
							if (perLen <= 0 || perLen != Long.valueOf(contentlength).longValue()) {
								eventsListener.onHttpDownloadVoiceFileEvent("");
								return;
							}

							// The same name as the temp file without the "tmp" suffix,
							// path-checked again before the rename.
							String filePathname = dstPath + "/" + fileid;
							if (fileid.contains("fileid=")) {
								filePathname = dstPath
										+ "/"
										+ fileid.substring(fileid
												.indexOf("fileid=") + 7);
							}
							if(filePathname!= null && filePathname.length() >0){
								File target = new File(filePathname);
								if (!isInsideDir(dstPath, target)) {
									eventsListener.onHttpDownloadVoiceFileEvent("");
									return;
								}
								// A failed rename sends no callback.
								if (out.renameTo(target)
										&& operation == 2) {
									eventsListener.onHttpDownloadVoiceFileEvent(filePathname);
								}
							}else{
								eventsListener.onHttpDownloadVoiceFileEvent("");
							}
							
							break;
						}
					} else{
						// A non-200 upload reports an empty score result and a non-200 download
						// reports an empty path. A delete reports nothing, whether it succeeds or
						// fails.
						switch (operation) {
						case 1:
							eventsListener.onGetVoiceFileScoreResult("", 0, 0, 0, 0, 0, false);
							break;
						case 2:
							eventsListener.onHttpDownloadVoiceFileEvent("");
							break;
						}
					}	
					
				} catch (Exception exp) {
					// Only uploads report a failure when an exception occurs. A download or delete
					// that throws ends with just the printed stack trace.
					if(operation == 1){
						eventsListener.onGetVoiceFileScoreResult("", 0, 0, 0, 0, 0, false);
					}
					exp.printStackTrace();
				}
			}
		};
		downLoadThread.start();
	}

	/**
	 * Compares canonical paths, which resolve ".", ".." and symbolic links. The separator is
	 * appended first, so dir "/a/b" accepts "/a/b/c" but not "/a/bc", and does not accept the
	 * directory itself. getCanonicalPath may throw IOException, which the caller's catch handles.
	 */
	private static boolean isInsideDir(String dir, File f) throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = f.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
	
	/*http结果处理*/
	public synchronized void httpMediaServerHandler(final int type, final String filePath,
			final String filetype, final String picId ,
			final String smallUrl, final String largeUrl, final String url) {
		// type selects the job: 0 photo upload, 1 photo delete with url as the file id, 3 file
		// upload, and downloads 2 photo, 4 file, 5 props and 6 audio. Any other type returns with
		// no callback. As with the other helpers, the transfer runs on a new thread and reports
		// through eventsListener.
		if (mediaServerIp == null || mediaServerIp.length() == 0) {
			return;
		}
		
		new Thread() {
			public void run() {
				String downloadUrl = "";
				
				// Uploads and deletes prefer newMediaServerIp. Downloads by bare id build their
				// URLs from mediaServerIp directly.
				String mediaIp = newMediaServerIp;
				
				if(TextUtils.isEmpty(mediaIp)){
					mediaIp = mediaServerIp;
				}
				
				long fileSize = 0;
				File uploadPic = null;
				String fileId = "";
				ALlog.i("type="+type);
				switch (type) {
					case 0: // photo upload
						uploadPic = new File(filePath);
						// length() is read before the existence check; for a missing file it is 0,
						// and the check below returns first. Photo upload callbacks use true as
						// their first argument, file upload callbacks use false.
						fileSize = uploadPic.length();
						
						if(!uploadPic.exists()){
							eventsListener.onHttpGetUploadPicEvent(true, null, null, null);
							return;
						}else{
							// The server-side file name is the current time in milliseconds times
							// three, plus ".jpg": at 1 000 ms it would be "3000.jpg". Two uploads
							// in the same millisecond get the same name.
							String timer = System.currentTimeMillis()*3+".jpg";
							
							downloadUrl = "http://" + mediaIp + ":" + mediaServerPort + "/MediaServerMblove/servlet/PhotoServlet?" +
									"username=" + userName + "&type=upload&needreturndata=false&filename="+timer;
						}
						
						break;
						
					case 1: // photo delete
						downloadUrl = "http://" + mediaIp + ":" + mediaServerPort + "/MediaServerMblove/servlet/PhotoServlet?fileid=" + url + "&type=delete&username=" + userName;
						
						break;
						
					case 2: // photo download
					case 5: // props download
					case 6: // audio download
						fileSize = 0;
						if (url.contains("http")) {
							downloadUrl = url + "&type=download&username=" + userName;
							fileId = url.substring(url.indexOf("fileid=")+7);
						} else if(type == 5) {
							downloadUrl = "http://" + mediaServerIp+ ":" + mediaServerPort + "/MediaServerMblove/servlet/Proxy/PropsServlet/" + url;
							fileId = url;
						}else if(type == 6) {
							downloadUrl = "http://" + mediaServerIp+ ":" + mediaServerPort + "/MediaServerMblove/servlet/Proxy/AudioServlet/" + url;
							fileId = url;
						}else{
							downloadUrl = "http://" + mediaServerIp+ ":" + mediaServerPort + "/MediaServerMblove/servlet/Proxy/PhotoServlet/" + url;
							fileId = url;
						}
						break;
					case 3: // file upload
						uploadPic = new File(filePath);
						fileSize = uploadPic.length();
						
						if(!uploadPic.exists()){
							eventsListener.onHttpGetUploadPicEvent(false, null, null, null);
							return;
						}else{
							// File uploads send an empty filename, unlike photo uploads, which
							// name the file from the clock.
							downloadUrl = "http://" + mediaIp + ":"
									+ mediaServerPort
									+ "/MediaServerMblove/servlet/FileServlet?"
									+ "username=" + userName
									+ "&type=upload&filename=";
						}
						
						break;
					case 4: // file download
						fileSize = 0;
						if (url.contains("http")) {
							downloadUrl = url + "&type=download&username=" + userName;
							fileId = url.substring(url.indexOf("fileid=")+7);
						} else{
							downloadUrl = "http://" + mediaServerIp+ ":" + mediaServerPort + "/MediaServerMblove/servlet/Proxy/FileServlet/" + url;
							fileId = url;
						}
						break;
					default:
						return;
				}
				
				ALlog.i("图片下载url="+downloadUrl);

				// The lock makes the check and the add a single step, so of two threads with the
				// same URL only the first proceeds and the second returns with no callback. That
				// return happens before the try, so the finally block below does not remove the
				// first thread's entry.
				synchronized (pendingUrls) {
					if(pendingUrls.contains(downloadUrl)){
						return;
					}else{
						pendingUrls.add(downloadUrl);
					}
				}

				// Declared outside the try so the catch blocks can disconnect it. It is still null
				// if the URL cannot be parsed or opened.
				HttpURLConnection conn = null;
				try {
					URL serverUrl = new URL(downloadUrl);
					conn = (HttpURLConnection) serverUrl.openConnection();
					conn.setDoInput(true);
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					System.setProperty("http.keepAlive", "false");
					conn.setRequestProperty("content-type",	"application/octet-stream");
					conn.setRequestProperty("Connection", "close");
					// The token from the login-done callback, or null before login completes.
					conn.setRequestProperty("token", token);
					
					// Only the two upload types enable output and write a body; the other types
					// send none.
					if (type == 0 || type == 3) {
						conn.setDoOutput(true);

						// An empty file counts as a failed upload of its kind and is reported
						// without contacting the server.
						if (fileSize <= 0) {
							if (type == 0) {
								eventsListener.onHttpGetUploadPicEvent(true, null, null, null);
							} else {
								eventsListener.onHttpGetUploadPicEvent(false, null, null, null);
							}
							conn.disconnect();
							return;
						}

						OutputStream output = conn.getOutputStream();

						FileInputStream inputStream = new FileInputStream(uploadPic);
						// The finally block closes both streams even when a read or write throws;
						// the exception still reaches the outer catch and is reported as a
						// failure.
						try {
							byte[] buffer = new byte[5 * 1024];
							int length = -1;

							while ((length = inputStream.read(buffer)) != -1) {
								output.write(buffer, 0, length);
								output.flush();
							}
						} finally {
							inputStream.close();
							output.close();
						}
					}
					
					// getResponseCode sends any pending request and waits for the status, so this
					// is where a download request actually goes out.
					int responseCode = conn.getResponseCode();
					// Any status other than 200 reports a failure for the type and returns. The
					// finally block still removes the URL from pendingUrls.
					if (200 != responseCode) {
						switch (type) {
						case 0: {
							eventsListener.onHttpGetUploadPicEvent(true, null, null, null);
						}
							break;
						case 1: {
							eventsListener.onHttpGetDeletePicEvent(false);
						}
							break;
						// Download failures share one callback and carry a kind code: 0 photo, 1
						// file, 2 props.
						case 2:
						case 4:
						case 5:
							if(type == 2){
								eventsListener.onHttpGetDownloadPicEvent(0, picId, null, null, null);
							}else if(type == 4){
								eventsListener.onHttpGetDownloadPicEvent(1, picId, null, null, null);
							}else{
								eventsListener.onHttpGetDownloadPicEvent(2, picId, null, null, null);
							}
							break;
						case 6:
							eventsListener.onHttpDownloadAudioEvent(null, null, null);
							break;
						case 3: {
							eventsListener.onHttpGetUploadPicEvent(false, null, null, null);
						}
							break;
						}
						conn.disconnect();
						return;
					}

					switch (type) {
					case 0: {
						// A successful photo upload passes the Smallurl and Largeurl headers (null
						// if absent) and the absolute path of the uploaded file.
						String smallUrl = conn.getHeaderField("Smallurl");
						String largeUrl = conn.getHeaderField("Largeurl");
						eventsListener.onHttpGetUploadPicEvent(true, smallUrl, largeUrl, uploadPic.getAbsolutePath());
					}
						break;
					case 1: {
						eventsListener.onHttpGetDeletePicEvent(true);
					}
						break;
					case 2:
					case 4:
					case 5:
					case 6:
						InputStream inputStream = conn.getInputStream();

						// Expected size: the filesize header, or content-length if that is
						// missing.
						String contentLength = conn.getHeaderField("filesize");
						if (contentLength == null) {
							contentLength = conn.getHeaderField("content-length");
						}

						// fileId comes from the server-side url, so it is checked with canonical
						// paths before any file is created. An id that escapes filePath throws
						// IOException, which the generic catch reports as a failed download.
						if (!isWithinDir(filePath, new File(filePath + "/" + fileId))) {
							throw new IOException("invalid file id: " + fileId);
						}

						// Audio is written straight to its final name, not to a temp file, so a
						// short download is deleted afterwards instead of being left under a temp
						// name.
						if(type == 6) {
							File soundFile = new File(filePath + "/" + fileId);
							soundFile.deleteOnExit();
							File voiceParentFile = soundFile.getParentFile();
							if(!voiceParentFile.exists()){
								voiceParentFile.mkdirs();
							}
							try {
								soundFile.createNewFile();
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}

							/*将数据写入文件*/
							FileOutputStream fos = new FileOutputStream(soundFile);
							// Counts bytes in realReadBytes for the size check.
							int length = 0;
							long realReadBytes = 0;
							byte[] picBytes = new byte[5 * 1024];

							while ((length = inputStream.read(picBytes)) != -1) {
								fos.write(picBytes, 0, length);
								fos.flush();
								realReadBytes += length;
							}
							fos.close();
							conn.disconnect();//关闭连接
							
							// A positive count equal to the announced size reports the sound
							// file's absolute path together with the largeUrl argument that was
							// passed in.
							if(realReadBytes > 0){
								if (realReadBytes == Long.valueOf(contentLength)) {
									eventsListener.onHttpDownloadAudioEvent(picId, soundFile.getAbsolutePath(), largeUrl);
								}else{
									eventsListener.onHttpDownloadAudioEvent(null, null, null);
									if (soundFile.exists()) {
										soundFile.delete();
									}
								}
							}else{
								if(type == 2){
									eventsListener.onHttpGetDownloadPicEvent(0, picId, null, null, null);
								}else if(type == 4){
									eventsListener.onHttpGetDownloadPicEvent(1, picId, null, null, null);
								}else{
									eventsListener.onHttpGetDownloadPicEvent(2, picId, null, null, null);
								}
								if (soundFile.exists()) {
									soundFile.delete();
								}
							}
						} else {
							// Other downloads go to fileId + "tmp" and are renamed only when
							// complete. A leftover temp file from an earlier attempt is deleted
							// and created afresh.
							File picTmpFile = new File(filePath + "/" + fileId
									+ "tmp");
							if (picTmpFile.exists()) {
								picTmpFile.delete();
							}
							File parentFile = picTmpFile.getParentFile();
							if(!parentFile.exists()){
								parentFile.mkdirs();
							}
						
							try {
								picTmpFile.createNewFile();
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
	
							/*将数据写入文件*/
							FileOutputStream fos = new FileOutputStream(picTmpFile);
							int length = 0;
							long realReadBytes = 0;
							byte[] picBytes = new byte[5 * 1024];

							while ((length = inputStream.read(picBytes)) != -1) {
								fos.write(picBytes, 0, length);
								fos.flush();
								realReadBytes += length;
							}
							fos.close();
							conn.disconnect();
							
							// the temporary file is kept only when the whole body arrived
							if(realReadBytes > 0){
								// Long.valueOf parses the header. 4 096 bytes read against "4096"
								// passes, and the temp file is renamed and reported with its final
								// path, smallUrl and largeUrl.
								if(realReadBytes == Long.valueOf(contentLength)){
									// If the rename fails, no callback is sent and the temp file
									// stays where it is.
									if(picTmpFile.renameTo(new File(filePath + "/" + fileId))){
										if(type == 2){
											eventsListener.onHttpGetDownloadPicEvent(0, picId, filePath + "/" + fileId, smallUrl, largeUrl);
										}else if(type == 4){
											eventsListener.onHttpGetDownloadPicEvent(1, picId, filePath + "/" + fileId,smallUrl, largeUrl);
										}else{
											eventsListener.onHttpGetDownloadPicEvent(2, picId, filePath + "/" + fileId,smallUrl, largeUrl);
										}
									}
								}else{
									if(type == 2){
										eventsListener.onHttpGetDownloadPicEvent(0, picId, null, null, null);
									}else if(type == 4){
										eventsListener.onHttpGetDownloadPicEvent(1, picId, null, null, null);
									}else{
										eventsListener.onHttpGetDownloadPicEvent(2, picId, null, null, null);
									}
									
									// On a size mismatch the temp file is deleted, so the next
									// attempt starts from an empty file.
									if(picTmpFile.exists()){
										picTmpFile.delete();
									}
								}
							}else{
								if(type == 2){
									eventsListener.onHttpGetDownloadPicEvent(0, picId, null, null, null);
								}else if(type == 4){
									eventsListener.onHttpGetDownloadPicEvent(1, picId, null, null, null);
								}else{
									eventsListener.onHttpGetDownloadPicEvent(2, picId, null, null, null);
								}
								if (picTmpFile.exists()) {
									picTmpFile.delete();
								}
							}
						}
						break;
					case 3: {
						// The server's fileid header becomes the fourth callback argument; if the
						// header is missing, null takes the same slot.
						String fileid = conn.getHeaderField("fileid");
						if (fileid != null) {
							eventsListener.onHttpGetUploadPicEvent(false, null, null, fileid);
						} else {
							eventsListener.onHttpGetUploadPicEvent(false, null, null, null);
						}
					}
						break;
					}
					conn.disconnect();
				} catch (SocketTimeoutException e) {
					// A timeout is reported with the same failure callback as a non-200 answer.
					switch (type) {
					case 0: {
						eventsListener.onHttpGetUploadPicEvent(true, null, null, null);
					}
						break;
					case 1: {
						eventsListener.onHttpGetDeletePicEvent(false);
					}
						break;
					case 2:
					case 4:
					case 5:
						if(type == 2){
							eventsListener.onHttpGetDownloadPicEvent(0, picId, null, null, null);
						}else if(type == 4){
							eventsListener.onHttpGetDownloadPicEvent(1, picId, null, null, null);
						}else{
							eventsListener.onHttpGetDownloadPicEvent(2, picId, null, null, null);
						}
						break;
					case 6:
						eventsListener.onHttpDownloadAudioEvent(null, null, null);
						break;
					case 3: {
						eventsListener.onHttpGetUploadPicEvent(false, null, null, null);
					}
						break;
					}
					conn.disconnect();
				} catch (Exception e) {
					// Any other exception, including a failed path check, reports the same
					// failures. disconnect is wrapped because conn is still null when the URL
					// could not be opened.
					switch (type) {
					case 0:
						eventsListener.onHttpGetUploadPicEvent(true, null, null,
								null);
						break;
					case 1:
						eventsListener.onHttpGetDeletePicEvent(false);
						break;
					case 2:
					case 4:
					case 5:
						if (type == 2) {
							eventsListener.onHttpGetDownloadPicEvent(0, picId, null, null, null);
						} else if (type == 4) {
							eventsListener.onHttpGetDownloadPicEvent(1, picId, null, null, null);
						} else {
							eventsListener.onHttpGetDownloadPicEvent(2, picId, null, null, null);
						}
						break;
					case 6:
						eventsListener.onHttpDownloadAudioEvent(null, null, null);
						break;
					case 3:
						eventsListener.onHttpGetUploadPicEvent(false, null, null, null);
						break;
					}
					e.printStackTrace();
					try {
						conn.disconnect();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}finally{
					// Runs after every path inside the try, whether success, failure or early
					// return, so the same URL can be requested again.
					pendingUrls.remove(downloadUrl);
				}
			}
		}.start();
	}
	
	/**
	 * Same canonical-prefix test as isInsideDir: base "/d" accepts "/d/f" but not "/dx/f".
	 */
	private static boolean isWithinDir(String baseDir, File file) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	public void initSecretaryMessage(){
		// initSecretaryMessage, loginPlaza and magicShow share the standard guard and return
		// nothing.
		if(this.jxa != null && this.jxa.isAuthenticated()){
			this.jxa.initSecretaryMessage();
		}
	}
	
	public void loginOrganizationPlaza(){
		if(this.jxa != null && this.jxa.isAuthenticated()){
			// The same request as loginPlaza except that the fifth argument is "1" instead of
			// null. Both send "0" as the fourth argument and take platform, clientVersion and
			// language from this adapter's fields.
			this.jxa.loginPlaza(platform, clientVersion, language, "0", "1");
		}
	}
	
	public void loginPlaza(){
		if(this.jxa != null && this.jxa.isAuthenticated()){
			this.jxa.loginPlaza(platform, clientVersion, language, "0", null);
		}
	}
	
	public void magicShow(){
		if(this.jxa!=null&&this.jxa.isAuthenticated()){
			this.jxa.magicShow();
		}
	}

	/**
	 * The relays from here on keep no copy of what they pass, and list arguments go by reference.
	 */
	@Override
	public void onGetMemberOfFame(ArrayList<ALCelebrity> celebrities,
			int type, boolean result) {
		eventsListener.onGetMemberOfFame(celebrities, type, result);
	}

	@Override
	public void onGetMemberOfFameForGroup(ArrayList<ALCelebrity> remoteUsers, 
			ArrayList<Integer> offlineNumbers, 
			ArrayList<ALCelebrity> celebrities, final boolean levelChanged,final int levelId) {
		eventsListener.onGetMemberOfFameForGroup(remoteUsers, offlineNumbers, celebrities, levelChanged, levelId);
	}

	/**
	 * Forwarded as onGetRecommendOrg, without the Result suffix.
	 */
	@Override
	public void onGetRecommendOrgResult(int type,  ArrayList<RecommendOrgInfo> list, 
				Organization currentOrg, RecommendOrgInfo apply) {
		eventsListener.onGetRecommendOrg(type, list, currentOrg, apply);
	}

	@Override
	public void onGetUserPhotoList(String userAccount, ArrayList<Photo> photoList) {
		eventsListener.onGetUserPhotoList(userAccount, photoList);
	}

	@Override
	public void onGoldEgg(GoldEgg egg) {
		eventsListener.onGoldEgg(egg);
	}

	/**
	 * Forwarded as onGetSwornDetails. The onJxaActivity relays that follow also drop that prefix
	 * on the listener side.
	 */
	@Override
	public void onJxaActivityGetSwornDetails(Intimate intimate) {
		eventsListener.onGetSwornDetails(intimate);
	}

	@Override
	public void onJxaActivityGetJinLanPuResult(Intimate intimate) {
		eventsListener.onGetJinLanPu(intimate);
	}

	/**
	 * The Jxa-side name is spelled Acticity; the listener receives
	 * onGetBuyPersonRecommendedBackground.
	 */
	@Override
	public void onJxaActicityBuyPersonRecommendedResult(BuyPersonRecommendedBackground background) {
		eventsListener.onGetBuyPersonRecommendedBackground(background);
	}

	@Override
	public void onJxaActivitySetOrModifySwornNameResult(Intimate intimate) {
		eventsListener.onSetOrModifySwornName(intimate);
	}
	@Override
	public void onJxaActivitySetSwornRank(Intimate intimate) {
		eventsListener.onSetSwornRank(intimate);
	}

	@Override
	public void onJxaActivitySwornComplete(Intimate intimate) {
		eventsListener.onSwornComplete(intimate);
	}

	@Override
	public void onJxaActivitySwornBroken(Intimate intimate) {
		eventsListener.onSwornBroken(intimate);
	}

	@Override
	public void onJxaActivitySwornRedPacket(Intimate intimate, Bonus bonus) {
		eventsListener.onSwornRedPacket(intimate, bonus);
	}

	@Override
	public void onGetNewMedalActivieNoticeEvent(ALMedal medal) {
		eventsListener.onGetNewMedalActivieNoticeEvent(medal);
	}
	
	@Override
	public void onJxaGetMarryPropsList(int resultcode, ArrayList<MarryProps> toMeList,
			ArrayList<MarryProps> fromMeList,
			ArrayList<MarryProps> loveMarryNum, ArrayList<MarryProps> marryPropsList,
			ArrayList<MarryProps> sponsorPropsList){
		// All five lists have the same type, so the compiler accepts them in any order. Swapping
		// two arguments here would silently give the listener the wrong list.
		eventsListener.onJxaGetMarryPropsList(resultcode, toMeList, fromMeList, loveMarryNum, marryPropsList, sponsorPropsList);
	}
	
	/**
	 * The listener keeps the onJxa name and the Invication spelling.
	 */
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
	
	/**
	 * Forwarded as onGetJoinWeddingResult; the exit relay below uses onGetExitWeddingResult.
	 */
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
	
	/**
	 * myOrHisType, isAgree and msg are passed on without being interpreted.
	 */
	@Override
	public void onJxaGetDivorceResult(int myOrHisType, boolean isAgree, String msg){
		eventsListener.onGetDivorceResult(myOrHisType, isAgree, msg);
	}
	
	@Override
	public void onJxaActivitySwornStyle(Intimate swornStyle){
		eventsListener.onSwornStyle(swornStyle);
	}
	
	/**
	 * Forwarded as onGetCancelSwornInviteSuccess, with size passed through.
	 */
	@Override
	public void onJxaCancelSwornSuccess(int size, Intimate intimate){
		eventsListener.onGetCancelSwornInviteSuccess(size, intimate);
	}
	
	@Override
	public void onJxaGetCanWithMeSwornPersonList(int size, MyIntimateFriend intimateFriendInfo){
		eventsListener.onGetCanWithMeSwornPersonList(size, intimateFriendInfo);
	}
	
	/**
	 * Forwarded as onGetAddSwornMember.
	 */
	@Override
	public void onJxaAddSwornMemberResponse(int result, Intimate intimate){
		eventsListener.onGetAddSwornMember(result, intimate);
	}
	
	@Override
	public void onJxaGetMyIntimateFriendInfoList(int size, MyIntimateFriend myIntimateFriend){
		eventsListener.onGetMyIntimateFriendList(size, myIntimateFriend);
	}
	
	/**
	 * Forwarded as onGetActivityVoteSuccess.
	 */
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

	/**
	 * Both flower-ball trend relays keep the onJxa name on the listener side.
	 */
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

	/**
	 * Forwarded as onGetAddOrganizationBlackList.
	 */
	@Override
	public void onJxaAddOrganizationBlackListResult(int results,
			String nick) {
		eventsListener.onGetAddOrganizationBlackList(results, nick);
	}

	@Override
	public void onJxaGetInviteResult(String username, int results, User user) {
		eventsListener.onGetInviteResult(username, results, user);
	}

	/**
	 * The Invate spelling is kept on both sides.
	 */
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

	/**
	 * Unlike the graduate and fire-apprentice relays, this one carries no error code, only
	 * success_msg.
	 */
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
		// The other eight values go to the listener unchanged; this adapter keeps only the jid.
		eventsListener.onLoginedEvent(jid, sessionid, resource, mysInfo, cupid,
				relogJid, currentDatingList, needNewFlame, package_name);
	}

	@Override
	public void onJxaAuthFailed(String reason) {
		// jxa is left in place after a failure; the next login replaces it.
		eventsListener.onAuthFailedEvent(reason);
	}

	@Override
	public void onJxaConnFailed(String jid, String password, int status) {
		// The password arrives with the failure and is passed to the listener unchanged.
		eventsListener.onConnFailedEvent(jid, password, status);
	}

	@Override
	public void onJxaConnStateChange(int state) {
		// The state is forwarded as an int and not stored here.
		eventsListener.onConnStateChange(state);
	}

	@Override
	public void onJxaChangePasswordEvent(int result, String jid) {
		// result and jid are passed on; this callback carries no password.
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
		// resultcode and minVipLV stay Strings.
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
		// Forwarded as onGetMyPointsHistoryEvent.
		eventsListener.onGetMyPointsHistoryEvent(myPointsHistoryList);
	}

	@Override
	public void onJxaClearMyPointsHistoryResult() {
		eventsListener.onClearMyPointsHistoryEvent();
	}

	@Override
	public void onJxaGetMyPointsResult(String points) {
		// points arrives as a String and is not parsed here.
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
		// Forwarded as onGetDeleteMyConsumptionRecordEvent, without Result.
		eventsListener.onGetDeleteMyConsumptionRecordEvent(successResult);
	}

	@Override
	public void onJxaGeUnSubscribePeopleResultEvent(int rtnCode, String jid) {
		// The Ge in the name is kept on both sides.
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
		// Forwarded as onGetHomeData.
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
		// errorCode and roomCount are both ints, passed by position.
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
		// nick, payResult and launchServer are Strings passed by position, with the int giveType
		// between them.
		eventsListener.onJxaBuyDatingScenceBackgroud(nick, payResult, giveType,
				launchServer);
	}

	@Override
	public void onJxaEditPersonIntroResult(int resultType) {
		// Forwarded as onEditPersonIntroResult.
		eventsListener.onEditPersonIntroResult(resultType);
	}

	@Override
	public void onJxaEmailBindSuccess(String email) {
		eventsListener.onJxaEmailBindSuccess(email);
	}

	@Override
	public void onJxaCancelVAutheticationState() {
		// Forwarded as onCancelVAutheticationState.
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
		// rtnCode, jid and serverRes pass through; serverRes is not inspected.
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
		// The two price lists have the same type and go by position, followed by wholeFlag and
		// date.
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
		// success, jid and message pass through unchanged.
		eventsListener.onDeleteToMeFavoriteResult(success, jid, message);
	}

	@Override
	public void onJxaDeletePraiseResult(String result) {
		// Forwarded as onDeletePraiseResultEvent with the String result.
		eventsListener.onDeletePraiseResultEvent(result);
	}

	@Override
	public void onJxaGetMasterAndApprenticeStatus(
			MyMasterAndApprenticeStatus masterAndApprenticeStatusInfo,
			boolean isLoadMoreOperation) {
		// isLoadMoreOperation passes through unchanged.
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
		// Forwarded as onGetJobListEvent.
		eventsListener.onGetJobListEvent(jobList);
	}

	@Override
	public void onJxaGetLoginAwardResult(int result, GetMissionAwardResult awardResult){
    	// Both login award relays keep the onJxa name on the listener side.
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
    	// popularList and isFinished pass through; the glamour relay below has the same shape.
    	eventsListener.onGetGlobalPopularList(popularList, isFinished);
    }
	
	@Override
	public void onJxaGetGlobalGlmourList(ArrayList<RankingUser> glmourList, boolean isFinished){
    	eventsListener.onGetGlobalGlmourList(glmourList, isFinished);
    }
	
	@Override
	public void onJxaGetMyDateRecordListEvent(ArrayList<DateRecords> verifyingList, ArrayList<DateRecords> waitList, ArrayList<DateRecords> datingList){
    	// Three lists of the same type. Their order must match the listener's parameters, because
    	// a swap still compiles.
    	eventsListener.onGetMyDateRecordListEvent(verifyingList, waitList, datingList);
    }
	
	@Override
	public void onJxaGetDateRecordEvent(String id, ArrayList<DateRecords> waitList){
    	// id and waitList pass through.
    	eventsListener.onGetDateRecordEvent(id, waitList);
    }
	
	@Override
	public void onJxaDatingChatFaceList(ArrayList<ChatFace> range){
		eventsListener.onJxaDatingChatFaceList(range);
	}
	
	@Override
	public void onJxaGetKickPriceResultEvent(ArrayList<ConsumePackage> kickPriceList, String maxYesterdayUserScore, String myPoints){
		// maxYesterdayUserScore and myPoints stay Strings.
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
		// Forwarded as onGetGiveGiftResultEvent, with the int effect passed as is.
		eventsListener.onGetGiveGiftResultEvent(effect, myPointsHistoryItem);
	}

	@Override
	public void onJxaGetGiftUseResult(int resultCode, Gifts gifts){
		eventsListener.onGetGiftUseResult(resultCode, gifts);
	}
	
	@Override
	public void onJxaGetMyPropsResult(ArrayList<Prop> own, int resultCode){
		// own and resultCode pass through.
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
		// Two lists and the dataVersion String; this adapter does not store the version.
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
		// Forwarded as onGetBuyVipResultEvent.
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
		// These reward relays pass only a success flag.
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
        // pullUpUpdateAdapter passes through unchanged.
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
        // Four Strings passed by position, so a reordering would still compile.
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
        // animition and code pass through; the spelling is kept on both sides.
        this.eventsListener.onGetPlazaAnimtionState(from, animition, code);
    }

    @Override
    public void onJxaGetPlazaBackEndNotice(ArrayList<String> announcement, ArrayList<String> tips) {
        // Two String lists of the same type, passed by position.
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
        // flag, praisedid and voiceid pass through.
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
        // Five booleans passed by position, so a swap compiles.
        this.eventsListener.onGetPrivacyStatusEvent(closesite, vounr, closesearch, closenear, closebroadcast);
    }

    @Override
    public void onJxaGetPrivilegeStatusEvent(ArrayList<ConsumePackage> list) {
        // Forwarded as onGetPrivilegeStatusEvent.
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
        // flag_type and empty_list_type pass through without being interpreted.
        this.eventsListener.onGetRankingListEvent(flag_type, list, empty_list_type);
    }

    @Override
    public void onJxaGetReceiveChatRoomUserListEvent(ArrayList<DateRecords> items, String nextQueryRoomID) {
        // nextQueryRoomID passes through as a String.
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
        // Forwarded as onGetRefuseInvitationResult.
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
        // Two lists, total as a String, and the pull-up flag, in the listener's order.
        this.eventsListener.onGetSearchResult(userList, atlist, total, pullUpUpdateAdapter);
    }

    @Override
    public void onJxaGetSetDndResultEvent(String status) {
        this.eventsListener.onGetSetDndResultEvent(status);
    }

    @Override
    public void onJxaGetSetPrivacyStatusEvent() {
        // No arguments; forwarded as onGetSetPrivacyStatusEvent.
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
        // Two lists and three Strings passed by position: list1, body1 and coins1 come before
        // list2 and body2.
        this.eventsListener.onGetSubscribePriceResultEvent(list1, body1, coins1, list2, body2);
    }

    @Override
    public void onJxaGetSwornCondition(int resultCode, int swornstatus, String condition) {
        // Forwarded as onGetSwornCondition; swornstatus is an int.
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
        // Three URL Strings follow flag, passed by position.
        this.eventsListener.onGetTaskShareText(flag,shareUrl,scheduleUrl,awardUrl);
    }

    @Override
    public void onJxaGetTheApprenticeBegList(int resultCode, int totalCount, ArrayList<TheApprenticeBeg> items) {
        // Forwarded as onGetTheApprenticeBegList.
        this.eventsListener.onGetTheApprenticeBegList(resultCode, totalCount, items);
    }

    @Override
    public void onJxaGetTipsEvent(ArrayList<String> tips, boolean type) {
        // tips and type pass through.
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
        // Forwarded under the same onJxa name.
        this.eventsListener.onJxaGetUseProtect(resultCode, info);
    }

    @Override
    public void onJxaGetUserAcceptIniteRequestEvent(DateRecords info) {
        // The Inite spelling is kept on both sides.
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
        // resultCode and user pass through as received.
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
        // isPullList passes through; the online relay below has the same shape.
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
        // jid and statusId pass through.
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
        // body and coins stay Strings.
        this.eventsListener.onGetVipPriceResultEvent(list, body, coins);
    }

    @Override
    public void onJxaGetVoiceFileScoreResult(String flag, int simple, int good, int normal, int bad, int awful, boolean systemfair) {
        // The five counts follow flag in the order simple, good, normal, bad, awful. All are ints,
        // so a swap would compile.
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
        // Only an int travels here; the next relay also carries a WeddingChatMsgInfo.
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
        // Forwarded with ServerResult in the listener's name; the Yes-I-Do relay below does the
        // same.
        this.eventsListener.onGetWeddingStatusServerResult(msg, from);
    }

    @Override
    public void onJxaGetWeddingYesIDoResult(WeddingYesIDoInfo msg, int from) {
        this.eventsListener.onGetWeddingYesIDoServerResult(msg, from);
    }

    @Override
    public void onJxaHandleTheApprenticeBegNotification(String userfrom, String type) {
        // userfrom and type pass through.
        this.eventsListener.onHandleTheApprenticeBegNotification(userfrom, type);
    }

    @Override
    public void onJxaHandleTheApprenticeBegResult(boolean isDeleteMyApprenticeBeg, String apprenticefrom, String resultcode, String msg) {
        // Three Strings follow the flag, passed by position.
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
        // resultCode and magic pass through.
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
        // The Jion spelling is kept on both sides.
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
        // onlineNumber passes through with the request.
        this.eventsListener.onJxaOrganizationJionRequest(req, onlineNumber);
    }

    @Override
    public void onJxaOrganizationJionSuccess(Organization org) {
        this.eventsListener.onJxaOrganizationJionSuccess(org);
    }

    @Override
    public void onJxaOrganizationKickout(String name, String username, String usercode) {
        // name, username and usercode are Strings passed by position.
        this.eventsListener.onJxaOrganizationKickout(name, username, usercode);
    }

    @Override
    public void onJxaOrganizationOtherMessageTip(String jid, String msgid) {
        // jid and msgid pass through.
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
        // jid passes through.
        this.eventsListener.onJxaPlazaExit(jid);
    }

    @Override
    public void onJxaPlazaFontTool(String resultcode, String info) {
        // resultcode stays a String.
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

	@Override
	public void onJxaPresentVipResultEvent(int status, String errorcode,
			String realName) {
		// status, errorcode and realName pass through; errorcode is a String.
		this.eventsListener.onPresentVipResultEvent(status, errorcode,
				realName);
	}

	@Override
	public void onJxaPublishOrganizationResult(int id) {
		// Forwarded as onGetPublishOrganizationResult.
		this.eventsListener.onGetPublishOrganizationResult(id);
	}

	@Override
	public void onJxaQueryBallResult(Ball ball) {
		// Ball relays use Hydrangea on the listener side, and the response, throw and send-message
		// relays below do the same.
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
		// Forwarded as onGetRemoveOrganizationBlackList.
		this.eventsListener.onGetRemoveOrganizationBlackList(id, error);
	}

	@Override
	public void onJxaReportResult(String nickName) {
		this.eventsListener.onReportResult(nickName);
	}

	@Override
	public void onJxaReqMyselfLocation(int rankpos, RankLocation rankLocation) {
		// This overload takes a RankLocation. Another near the end takes an int and a String list
		// and goes to onJxaRespLocationAll.
		this.eventsListener.onJxaReqMyselfLocation(rankpos, rankLocation);
	}

	@Override
	public void onJxaRequestBuyLuckHeartResult(LuckHeart luckHeart) {
		// The luck-heart relays are forwarded under onResponse names.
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
		// toUserName and time pass through as Strings.
		this.eventsListener.onResponseHydrangeaBallResult(ball, toUserName,
				time);
	}

	@Override
	public void onJxaResponseExitsSwornInviteSuccess(int status,
			Intimate intimate) {
		// Forwarded as onGetResponseExitsSwornInviteStatus.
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
		// Forwarded as onSaveDatingProfileResult.
		this.eventsListener.onSaveDatingProfileResult(isWork);
	}

	@Override
	public void onJxaSearchMyFavoritesListEvent(ArrayList<User> users) {
		this.eventsListener.onSearchMyFavoritesListEvent(users);
	}

	@Override
	public void onJxaSendBallMsgResult(String chatWith,
			String desiredSendContent, String time, String errorCode) {
		// Four Strings passed by position.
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
		// Forwarded as onGetSendWeddingGiftForGuest, with status and touuid after the info.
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
		// The new session id goes only to the listener; this adapter stores no session id.
		this.eventsListener.onSessionIdUpdateEvent(sessionId);
	}

	@Override
	public void onJxaSetTitlesResult(HashMap<String, String> titles) {
		// The map passes by reference.
		this.eventsListener.onSetTitlesResult(titles);
	}

	@Override
	public void onJxaStatusEvent(String nick, String type, DateRecords signature) {
		// Forwarded as onGetPresenceEvent.
		this.eventsListener.onGetPresenceEvent(nick, type, signature);
	}

	@Override
	public void onJxaTakeWeddingRedPacketAndSugarResult(
			WeddingTakeRedPacketAndSugar redPacketAndSugar, int status) {
		// Forwarded as onGetTakeWeddingRedPacketAnd, exactly as the listener declares it.
		this.eventsListener.onGetTakeWeddingRedPacketAnd(redPacketAndSugar,
				status);
	}

	@Override
	public void onJxaTheApprenticeBegCountReceived(int iBegCount) {
		// The count passes through unchecked.
		this.eventsListener.onTheApprenticeBegCountReceived(iBegCount);
	}

	@Override
	public void onJxaThirdPartLoginResult(String result, String errorinfo) {
		// result and errorinfo stay Strings.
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
		// Forwarded under the same onJxa name.
		this.eventsListener.onJxaUpgradeProtectLevel(status, intimate, myName);
	}

	@Override
	public void onJxaVAuthetication(String account, String videoServerIp,
			String videoMaxSize, String communicateUserId) {
		// Four Strings passed by position.
		this.eventsListener.onVAuthetication(account, videoServerIp,
				videoMaxSize, communicateUserId);
	}

	@Override
	public void onJxaVAutheticationState(int errorCode, String errorString,
			String targetName, String actionName, String chatName) {
		// errorCode, then four Strings, passed by position.
		this.eventsListener.onVAutheticationState(errorCode, errorString,
				targetName, actionName, chatName);
	}

	@Override
	public void onJxaVersionUpdate(String desc, String clientUrl, String time,
			String contact) {
		// desc, clientUrl, time and contact are all Strings passed by position.
		this.eventsListener.onJxaVersionUpdate(desc, clientUrl, time, contact);
	}

	@Override
	public void onJxaVipDignityExpiredEvent() {
		// Forwarded as onVipDignityExpiredEvent.
		this.eventsListener.onVipDignityExpiredEvent();
	}

	@Override
	public void onJxaWithMyFriendSwornSuccess(int status, Intimate intimate) {
		// Forwarded as onGetWithMyFriendSwornIsSuccess.
		this.eventsListener.onGetWithMyFriendSwornIsSuccess(status, intimate);
	}

	@Override
	public void onJxaYouAreFiredByMaster(String question) {
		this.eventsListener.onYouAreFiredByMaster(question);
	}

	@Override
	public void onJxadeletePurchaseInfoListResult(boolean status) {
		// The lower-case d after onJxa is kept in the listener's name.
		this.eventsListener.ondeletePurchaseInfoListResult(status);
	}

	@Override
	public void onLoginPlaza(String account) {
		this.eventsListener.onLoginPlaza(account);
	}

	@Override
	public void onMagicShow(ArrayList<Magics> magics) {
		// magics passes by reference.
		this.eventsListener.onMagicShow(magics);
	}

	@Override
	public void onNewLightHonorMsg() {
		this.eventsListener.onNewLightHonorMsg();
	}

	@Override
	public void onOtherNewMessage(int messagecount) {
		// messagecount passes through unchecked.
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
		// Eight values, six of them Strings; their order must match onPlazaJxaPublish.
		this.eventsListener.onPlazaJxaPublish(status, resultinfo,
				tweetValueType, timing, nickName, safeTime, cleaning, error);
	}

	@Override
	public void onPlazaJxaTweetlist(ArrayList<Tweet> tweets, String returnCode,
			String nickName, String faceSerial) {
		// tweets and three Strings, passed by position.
		this.eventsListener.onPlazaJxaTweetlist(tweets, returnCode, nickName,
				faceSerial);
	}

	@Override
	public void onRedPacket(GoldEgg redPacket) {
		this.eventsListener.onRedPacket(redPacket);
	}

	@Override
	public void onRedPacketHit(int status, int statusCode, String num) {
		// status, statusCode and num pass through; num stays a String.
		this.eventsListener.onRedPacketHit(status, statusCode, num);
	}

	@Override
	public void onSetActionAddSpcial(String status, String status_text,
			String userName) {
		// The add and delete relays pass the same three Strings in the same order.
		this.eventsListener.onSetActionAddSpcial(status, status_text, userName);
	}

	@Override
	public void onSetActionDelSpcial(String status, String status_text,
			String userName) {
		this.eventsListener.onSetActionDelSpcial(status, status_text, userName);
	}

	@Override
	public void onSetNoteNickResult(String result) {
		// result stays a String.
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
			// All thirteen values go through unchanged; fp and the request objects pass by
			// reference.
			this.jxa.publish(status, resultinfo, fp, face_url, magic, whoCanView,
					trueWordAsk, trueWordAnswer, ttt, giftPackageUrl, batchId,
					redpacketId, vip);
		}
	}

	public void redPackageHit(String batchId) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			// batchId is forwarded as given.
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
			// Calls jxa.getAddSpical; the delete wrapper below calls getDelSpical.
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
		// Despite its name this sets downloadFrom, which xmppLogin and xmppRegister pass to
		// setDownLoadFrom on the new Jxa.
		this.downloadFrom = downloadFrom;
	}

	public void setGiftListUrl(String giftListUrl) {
		this.giftListUrl = giftListUrl;
	}

	public void setGiftManageUrl(String giftManageUrl) {
		this.giftManageUrl = giftManageUrl;
	}

	public void setHttpPort(String port) {
		// Read by the two IM-host HTTP checks on each call, so the next check uses the new port.
		this.httpPort = port;
	}

	public void setIMServerIP(String ip) {
		// Takes effect for the next Jxa built; an existing connection keeps the address it was
		// created with.
		this.imServerIp = ip;
	}

	public void setIMSocketPort(String port) {
		// As with setIMServerIP, only a later login or registration uses the new port.
		this.imSocketPort = port;
	}

	public void setLanguage(String language) {
		// language goes to the next xmppLogin and to every plaza login call.
		this.language = language;
	}

	/**
	 * Replaces any earlier listener, which then stops receiving events.
	 */
	public void setListener(XmppEventsListener mXmppEventsListener) {
		this.eventsListener = mXmppEventsListener;
	}

	public void setMediaServerIp(String ip) {
		// Read on each media call, so the next transfer uses it. onJxaUpdateMediaServerInfo and
		// parseServerInfo also write this field.
		this.mediaServerIp = ip;
	}

	public void setMediaServerPort(String medieServerPort) {
		this.mediaServerPort = medieServerPort;
	}

	public void setModel(String model) {
		// Used at the next xmppLogin only; xmppSendClientInfo sends its own model argument.
		this.deviceModel = model;
	}

	public void setOs(String os) {
		// Read by xmppLogin and by the plaza logins on each call. Plaza logins see a change at
		// once, while the connection's OS changes only at the next login.
		this.platform = os;
	}

	public void setPocAudioPort(String port) {
		this.pocAudioPort = port;
	}

	public void setPocCtlPort(String port) {
		this.pocCtlPort = port;
	}

	public void setPocNodeId(String id) {
		// The POC setters only change what the getters return.
		this.pocNodeId = id;
	}

	public void setPocServerIp(String ip) {
		this.pocServerIp = ip;
	}

	public void setSdkVersion(String version) {
		// Used at the next xmppLogin.
		this.sdkVersion = version;
	}

	public void setServerName(String name) {
		// Also changes the placeholder identity that the register and third-party paths build.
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
		// Read when a Jxa is built and by the plaza logins.
		this.clientVersion = ver;
	}

	/**
	 * Paging values go to jxa unchanged; no range check is made here on begin_item or length.
	 */
	public void tweetlist(int refresh, int begin_item, int length,
			String location, String status) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			// refresh, begin_item and length are ints; location and status go as Strings.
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
		// flowername and nickName are Strings passed by position.
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.activeHonor(flowername, nickName);
		}
	}

	public void xmppAllOrganization(int start_item, int length) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			// start_item and length are forwarded unchecked.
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
			// deviceno and pwd are handed to jxa as given and not stored here.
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
			// Uses result instead of flag but keeps the same rule: false when nothing was sent.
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
			// newpwd comes before oldpwd. Both are Strings, so swapped arguments would compile.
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
			// al passes by reference.
			this.jxa.checkDatingState(al);
		}
	}

	public void xmppCheckFriendsVer(String friendFlag, int ver) {
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			// friendFlag and ver pass through.
			this.jxa.xmppCheckFriendsVer(friendFlag, ver);
		}
	}

	public boolean xmppCheckGiftInfo(String listVersion, String manageVersion) {
		boolean flag = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			// listVersion and manageVersion, both Strings, passed by position.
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
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			this.jxa.checkLimitGiftInfo(type);
		}
	}

	/**
	 * Reads static state on Jxa, so it works even when this adapter holds no connection.
	 */
	public int xmppCheckLoginState() {
		// The returned string is discarded; only the numeric state is returned.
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
			// giftId, account, the consume password and logisticsInfo pass through; nothing is
			// stored here.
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
			// The name list passes by reference together with the flag.
			this.jxa.deletMyAppointments(alUserName, flag);
		}
	}

	public boolean xmppDeletMyConsumptionRecords(boolean flag) {
		boolean result = false;
		if (this.jxa != null && this.jxa.isAuthenticated()) {
			// flag passes through to deleteMyConsumptionRecords.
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
			// chatName1 and chatName2 are Strings passed by position.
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


	public void xmppEnterAventureRoom() {
		if (jxa != null && jxa.isAuthenticated()) {
			// The aventure room enter and exit wrappers return nothing.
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
			// Returns Jxa's result or false, the same rule as xmppEnterChatRoom above.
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
			// p and s pass through unchanged.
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
			// Returns Jxa's result, or false without sending when not authenticated.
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
			// toId is forwarded as given.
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
				// The chatbar wrappers catch IOException and print it.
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
				// type, start and end are Strings passed by position.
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
			// type is an int; start and end are Strings.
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
			// type and target pass through.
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
			// Calls jxa.xmppJieYiInfo, which has a different name from this wrapper.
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
			// jid and props pass through.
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
			// msearchList passes by reference.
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
			// start and count are ints passed unchanged.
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
			// The Orgnization spelling is kept in the Jxa call.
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
			// rankData passes by reference with start and end.
			jxa.getRankDataIq(rankData, start, end);
		}
	}

	public void xmppGetRankingList(int rankType, String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			// rankType is an int; start and end are Strings.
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
				// type is forwarded as given.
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
			// Calls GetToMeFavoiteList, which begins with a capital G.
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
			// Same shape as xmppGetUserNearby, but calls getUsersOnline.
			return jxa.getUsersOnline(lat, lon,start,end);
		}
		return false;
	}

	public boolean xmppGetUserPraiseList(String userId, String offset, String limit) {
		if (jxa != null && jxa.isAuthenticated()) {
			// userId, offset and limit are Strings passed by position.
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
			// page and count pass through.
			jxa.xmppGetXianghuGuanzhu(page,count);
		}
	}

	public boolean xmppGiveGift(String id, String name, boolean flag) {
		if (jxa != null && jxa.isAuthenticated()) {
			// id, name and flag pass through.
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
			// The Jxa method is spelled increamPlazaVoiceCount; the three Strings go by position.
			jxa.increamPlazaVoiceCount( packetId,  to,  jid);
		}
	}

	public boolean xmppInvite(String toId, String userName) {
		if (jxa != null && jxa.isAuthenticated()) {
			// Calls inviteSombody, spelled as Jxa declares it.
			return jxa.inviteSombody(toId, userName);
		}
		return false;
	}

	public void xmppJieYiRankList(String start, String end) {
		if (jxa != null && jxa.isAuthenticated()) {
			// start and end are Strings.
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
				// Kicks from a chatbar and swallows IOException. xmppKickoutSomeone below returns
				// a boolean instead.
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
		// userName is taken from the login data first; onJxaAuth later overwrites it with the jid
		// it receives.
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
		// The identity fields read here (platform, deviceModel, downloadFrom, sdkVersion,
		// clientVersion, language) must be set through their setters before login. A later setter
		// call does not reach this instance.
		jxa.setOS(platform);
		jxa.setDeviceModel(deviceModel);
		jxa.setDownLoadFrom(downloadFrom);
		jxa.setSdkVersion(sdkVersion);
		jxa.setVersion(clientVersion);
		jxa.setLanguage(language);
		// Mode 0 on this path; xmppRegister uses 1 and the third-party login uses 2.
		jxa.setConnectionMode(0);
		// Cell and location values come from the login data; the second coordinate pair goes
		// through setCdmaLat and setCdmaLng.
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
		
		// deviceInfo comes from the login data here, while xmppRegister takes it as a parameter.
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
        // An overload that also takes a type code appears near the end of the class.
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
        // jid is forwarded as given.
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
        // startAt and endAt are forwarded unchecked.
        jxa.getOrganizationReqlist(startAt, endAt);
    }

    public void xmppOrganizationSpecificQuery(String orgId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        // orgId is forwarded as given.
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
        // Calls plazaExit with userId.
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
        // plazaId, voiceId and singerId are Strings passed by position.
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
        // notice is forwarded as given, with no length check here.
        jxa.requestPublishOrganizationNotice(notice);
    }

    public boolean xmppRefuseInvitation(String invitationId) {
        if (jxa == null || !jxa.isAuthenticated())
            return false;
        // Returns refuseInvitation's result, or false.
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
        // Mode 1 on this path, against 0 in xmppLogin and 2 in the third-party login.
        jxa.setConnectionMode(1);
        jxa.setImei(imei);
        // Unlike xmppLogin, registration sets no OS, location, language or auth type on the new
        // Jxa.
        jxa.setIntorduction(introduction);
        jxa.setMyInfo(myInfo);
        // The bind email and password go in as the fourth and fifth arguments; the third-party
        // login path passes an empty string as the fifth.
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
        // Calls xmppRenmingOrgBoss, with a lower-case m.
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
        // No arguments, and no result is returned.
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
        // The Jxa method has an onGet prefix although it sends a request.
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
        // amount and package2buy pass through.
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
        // Calls onGetRequestCancelSwronIntive, spelled as Jxa declares it.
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
        // Three Strings passed by position: conditon, sortType, mode.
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
        // isNeedGift passes through.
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
        // propId, paramter and receiverId are passed by position.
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
        // Calls onGetCanWithMeSwornPerson, with sex, area and userId by position.
        jxa.onGetCanWithMeSwornPerson(sex, area, userId);
    }

    public void xmppRequestGetFlowerPriceInfo() {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        // Calls onGetPlazaFlowerPriceInfo, which sends a request despite its name.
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
        // start and limit are Strings here.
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
        // Three Strings passed by position.
        jxa.requestHandleTheApprenticeBeg(beggingId, result,
                apprenticeRequirement);
    }

    public void xmppRequestHorseMatchMyRecord(String userId,
            String luckyHorseMatchRecordId) {
        if (jxa == null || !jxa.isAuthenticated())
            return;
        // The horse-match requests take the record id in different positions: first in the Rank,
        // State and TakeStakein requests, but second here in MyRecord.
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
        // Calls requestInvateUserToOrganization.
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
        // weddingJId is forwarded as given.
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
        // like and show stay Strings.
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
        // The hydrangea-ball lock calls requestLockLoveBall.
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
        // isSelf passes through.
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
        // userJid is forwarded as given.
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
        // sex, area and userId are passed by position, as in the sworn-person request.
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
        // orgId and userId are passed by position.
        jxa.xmppRequestOrgZhaoMuListInfo(orgId, userId);
    }

    /**
     * 请求活跃排行
     * 
     * @param jid
     * @param location
     */
    public void xmppRequestOrganizationActiveRank(String jid, String location) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // The active, all, blacklist, hot and WeiWang requests each take jid and location as
            // two Strings, passed by position.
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
            // giftID comes first, then offset and count as ints.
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
            // messageID is the third String.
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
            // Calls requestRecommendedBackground; the buy wrapper calls
            // requestBuyRecommendedBackground.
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
            // flowerInfo passes by reference.
            this.jxa.requestPlazaSendFlower(flowerInfo);
        }
    }

    public void xmppRequestPlazaSenderListInfo(String jid, String messageID) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // Calls onGetPlazaSenderFlowerListInfo, which sends a request despite its onGet name.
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
            // Six Strings passed by position, so a reordering compiles.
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
            // jid and recordID are passed by position.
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
            // level is an int passed unchanged.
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
            // ball passes by reference.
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
            // from and who are passed by position.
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
            // Four Strings passed by position.
            this.jxa.requestResponsePropose(jid, recordID, content, resType);
        }
    }

    public void xmppRequestResetWeddingAction(String jid, boolean state, String content) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // state is a boolean between jid and content.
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
            // Calls requestRoomShareDucument, spelled as Jxa declares it.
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
            // witchRoom, loveMsg, loveId and bigPhoto are passed by position.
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
            // Six Strings passed by position.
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
            // Calls requestSendGiftForHusbandAndWife, with who, meiLiNum and giftType by position.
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
            // jid and desname are passed by position.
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
            // from is a list of Fellow entries passed by reference.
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
            // Calls setTitlesRequest.
            this.jxa.setTitlesRequest(from, stranger);
        }
    }

    public void xmppRequestSetWeddingYesIDo(String who, String id, boolean time, String result) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // time is a boolean here; who, id and result are Strings.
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
            // Five Strings passed by position.
            this.jxa.requestSettingMyAttention(who, size, category, approver, currency);
        }
    }

    /**
     * 用户列表
     */
    public void xmppRequestSincerityStoneUserList() {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // Calls requestRequestSincerityStoneUserList.
            this.jxa.requestRequestSincerityStoneUserList();
        }
    }

    /** A user's sincerity stone (jabber:moblove:marriage:stone:info). */
    public void xmppRequestSincerityStone(String jid) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            this.jxa.requestSincerityStone(jid);
        }
    }

    /**
     * 订阅赛马比赛状态
     */
    public void xmppRequestSubHorseMatchState(String type) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // type is forwarded as given.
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
            // Twelve values go by position, several of them Strings and two of them User objects;
            // the list passes by reference.
            this.jxa.requestRequestSubmitWeddingCer(stranger, account, who, size, from, time, to, math, category, user, user2,
                    currency);
        }
    }

    public void xmppRequestSwornBroken(String from) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // The broken, complete, red-packet and style requests call requestGet methods on jxa.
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
            // from and to are passed by position.
            this.jxa.requestGetSwornStyle(from, to);
        }
    }

    public void xmppRequestTakeWeddingRedPacketAndSugar(String page, String musicId, String content) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // page, musicId and content are passed by position.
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
            // stranger is a boolean passed unchanged.
            this.jxa.requestTaskShareDucument(stranger);
        }
    }

    public void xmppRequestTheApprenticeBegList(int offset, int count) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // offset and count are ints.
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
        // The fifth third-party argument is an empty string here, where xmppRegister passes the
        // bind password.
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
            // reccord is forwarded as given.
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
            // Calls requestApprenticeListByJid with who, size and count.
            this.jxa.requestApprenticeListByJid(who, size, count);
        }
    }

    public void xmppRequestUserExtraInfo(String name) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // name is forwarded as given.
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
            // Four Strings passed by position.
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
            // The husband's ring id comes before the wife's; both are Strings.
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
            // Four Strings for paging and the record id, passed by position.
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
            // Calls requestWeddingRedAndSugarNum.
            this.jxa.requestWeddingRedAndSugarNum(who);
        }
    }

    public void xmppRequestWithMyFriendSworn(ArrayList<String> who) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // Calls onGetRequstWithMyFriendSworn; the list passes by reference.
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
            // Calls respsonseServiceClientGetFlowerInfoSuccess.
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
            // setSaveVoiceFile takes no arguments; the delete wrapper calls setDeleteVoiceFile.
            this.jxa.setSaveVoiceFile();
        }
    }

    /**
     * 搜索我的最爱
     */
    public void xmppSearchMyFavoriteList(int offset, String id) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // offset is an int and id a String.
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
            // chatMessage passes by reference, with no return value or failure event.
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
            // miyouXml passes by reference, with no return value.
            this.jxa.sendMiYouMessage(miyouXml);
        }
    }

    public void xmppSendOfflineMessage(Message message) {
        if (this.jxa != null && this.jxa.isAuthenticated()) {
            // No return value or failure event, unlike xmppSendMessage.
            this.jxa.sendOfflineMessage(message);
        }
    }

	public boolean enterChatRoomWithJid(String jid, boolean isServer) {
		if (jxa != null && jxa.isAuthenticated()) {
			// Overload with isServer; the one-argument form near the top calls the Jxa overload
			// without it.
			return jxa.enterChatRoomWithJid(jid, isServer);
		}
		return false;
	}

	public boolean xmppSetPrivacyStatus(boolean hide, boolean showsvelocity,
			boolean whoSeeMyQzone, boolean whoSeeMyBlog,
			boolean whoVisitMyQzone) {
		if (jxa != null && jxa.isAuthenticated()) {
			// Five booleans passed by position.
			return jxa.setPrivacyStatus(hide, showsvelocity, whoSeeMyQzone,
					whoSeeMyBlog, whoVisitMyQzone);
		}
		return false;
	}

	public boolean xmppModifyMyInfo(User user, int type) {

		if (jxa != null && jxa.isAuthenticated()) {
			// Overload with a type code; the one-argument form calls modifyMyInfo(user).
			return jxa.modifyMyInfo(user, type);
		}
		return false;
	}

	public boolean xmppSetDndEnable(String enable) {
		if (jxa != null && jxa.isAuthenticated()) {
			// enable is a String, not a boolean.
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
			// The fourth argument to sendReceipt is the literal true.
			return jxa.sendReceipt(msgId, toJid, fromJid, true);
		}
		return false;
	}

	public void xmppSendTalked(String jid) {
		if (jxa != null && jxa.isAuthenticated()) {
			// jid is forwarded as given.
			jxa.sendTalked(jid);
		}
	}

	public boolean xmppSubscribePeople(String name) {

		if (jxa != null && jxa.isAuthenticated()) {
			// Subscribe and unsubscribe both return Jxa's result, or false.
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
			// money is an int; vcode and mobile pass as Strings.
			return jxa.uploadRechargeInfo(money, vcode, mobile);
		} else {
			return false;
		}
	}

	public void xmppSetOrganizationExit(String oid) {
		if (jxa != null && jxa.isAuthenticated()) {
			// The organisation setters below take an id or jid and return nothing.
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
			// screen passes through with the rejection.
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
			// ori_x and ori_y go to the CDMA coordinate setters, and mac goes to setBssid.
			jxa.setCdmaLat(ori_x);
			jxa.setCdmaLng(ori_y);
			jxa.setBssid(mac);
			jxa.updateLocationInfo();
		}
	}

	public void xmppSetReceiveVcardEnable(boolean enable) {
		if (jxa != null && jxa.isAuthenticated()) {
			// enable passes through.
			jxa.setReceiveVcardEnable(enable);
		}
	}

	public void xmppUserBlackList(String jid, String opt) {
		if (jxa != null && jxa.isAuthenticated()) {
			// opt is forwarded as given.
			jxa.getUserBlackList(jid, opt);
		}
	}

	public void xmpppAddUserBlackList(String jid) {
		if (jxa != null && jxa.isAuthenticated()) {
			// This wrapper's name has three p's; it calls AddUserBlackList with a capital A.
			jxa.AddUserBlackList(jid);
		}
	}

	public void xmppSetDefaultScene(String node) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				// From here on the IQ wrappers catch IOException, print it and return normally.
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
				// md5, type and src are Strings passed by position.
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
			// user passes by reference.
			jxa.setNoteName(user);
		}
	}

	public void xmppSendXml(String xml) {
		if (jxa != null && jxa.isAuthenticated()) {
			// The string is sent as given; nothing here checks or escapes it.
			jxa.sendXml(xml);
		}
	}

	public void xmppSetChatType(String jid, boolean ischat) {
		if (jxa != null && jxa.isAuthenticated()) {
			// ischat passes through.
			jxa.xmppSetChatType(jid, ischat);
		}
	}

	public void xmppSetMarriageHeCi(String targetJID, String type) {
		if (jxa != null && jxa.isAuthenticated()) {
			// targetJID and type are passed by position.
			jxa.setMarriageHeCi(targetJID, type);
		}
	}

	public void xmppUpgradeCar(String action, String level) {
		if (jxa != null && jxa.isAuthenticated()) {
			try {
				// action and level are Strings.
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
			// pageNumber and pageSize are Strings.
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

	/**
	 * The body is empty, so this one-argument overload drops the event; the three-argument version
	 * above relays it.
	 */
	@Override
	public void onJxaGetBuySubscribePeopleResultEvent(int resultcode) {
	}

	/** 向指定JID回复PING应答 */
	private boolean sendPing(String jid, String pingid, String lang) {
		// Reached only from onJxaGetPingEvent after a failed ping. When not authenticated it
		// returns false without sending, so no further ping goes out from that path.
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.sendPingResponse(jid, pingid, lang);
		}
		return false;
	}


	/**
	 * Walks the distributor XML up to the dispatcher end tag, copying attributes into this
	 * adapter's fields, a new ServerInfo and static App fields. It then saves the TLS port and
	 * hands the ServerInfo to the listener with code 0.
	 */
	private void parseServerInfo(String servaddr) {
		try {
			// getBytes uses the platform's default charset.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(servaddr
					.getBytes());
			XmlReader xpp = new XmlReader(inputStream);
			ServerInfo ifo = new ServerInfo();
			// Only port is read after the loop; the other locals hold values for the element being
			// read.
			String latestVer = "";
			String whatsNew = "";
			String url = "";
			String mustUpdate = "";
			String port = "";

			// 分发器的域名以及websocket端口分配，及POC服务器信息以及游戏服务器信息，都保存在这里。
			while (true) {
				// Advances one event per pass. Apart from an exception, the dispatcher end-tag
				// check below is the only way out of the loop.
				xpp.next();
				// 2: start tag
				if (xpp.getType() == 2) {
					if (xpp.getName().equals("version")) {
						whatsNew = "";
						// getAttribute values are used as returned, and mustUpdate is compared
						// with "1" below.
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
						// The POC and IM values go both into this adapter's fields and into the
						// ServerInfo for the listener.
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
						// The new IM address and domain are used by the next login or
						// registration; a live connection is unaffected.
						serverName = xpp.getAttribute("domain");

						ifo.setIMServerIP(imServerIp);
						ifo.setIMSocketPort(imSocketPort);
						ifo.setServerName(serverName);
						ifo.setHttpPort(httpPort);
					} else if (xpp.getName().equals("mediaserver")) {
						// Replaces both media fields with whatever the attributes hold, unlike
						// onJxaUpdateMediaServerInfo, which keeps the old values when the new ones
						// are empty.
						mediaServerIp = xpp.getAttribute("ip");
						mediaServerPort = xpp.getAttribute("port");
						newMediaServerIp = xpp.getAttribute("serverip");
						ifo.setMediaServerIp(mediaServerIp);
						ifo.setMediaServerPort(mediaServerPort);
						ifo.newMediaServerIp = newMediaServerIp;
					} else if (xpp.getName().equals("giftserver")) {
						// The gift URLs become visible through the getters above.
						giftListUrl = xpp.getAttribute("listurl");

						giftManageUrl = xpp.getAttribute("manageurl");
						ifo.setGiftListUrl(giftListUrl);
						ifo.setGiftManageUrl(giftManageUrl);

					} else if (xpp.getName().equals("news")) {
						// news has no field here; it goes only into the ServerInfo.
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
						// From here on, each url-only element copies one attribute into the
						// ServerInfo unchanged.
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
						// Written straight to static App fields, not to the ServerInfo.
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
						// The union charge address gets a fixed path appended, like the charge
						// endpoints above.
						ifo.setUppayUrl(xpp.getAttribute("url")+"/pay/unionpay/action/purchase.php");
					} else if (xpp.getName().equals("delaymax")) {
						// Both delay values stay Strings taken from the url attribute.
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
					// Leaves the loop at the dispatcher end tag, so anything after it in the
					// response is ignored.
					break;
				}
			}

			// The reader's buffer is logged here and written to the user log below.
			String sb = xpp.buf.toString();
			ALlog.e("Receive From Distributor分发器: " + sb);
			// The buffer is cleared so the next parse logs only its own input.
			xpp.buf.setLength(0);

			// commit writes the preference synchronously on this thread, before the listener runs.
			App.saveTlsPortPreference.edit()
					.putString(MyConstants.SAVE_TLS_PORT, port).commit();

			// The listener runs before the App fields below are assigned, so code it triggers that
			// reads those App fields still sees the previous values.
			eventsListener.onGetDistributorInfoEvent(ifo, 0);

			// 将分发器的IP地址以及服务器信息保存到本地
			FileUtil.saveUserLog("保存服务器下发的分发器信息###" + sb);
			// These App statics mirror the ServerInfo and are set after the listener returns.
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
		// tagName is the current element's name, so the caller must be positioned on its start
		// tag.
		String tagName = xpp.getName();
		StringBuffer buf = new StringBuffer("");
		// type holds the kind of the event just reached; only kind-4 text is appended.
		int type = xpp.next();
		while (!tagName.equals(xpp.getName())) {
			// 4: text
			if (type == 4) {
				buf.append(xpp.getText());
			}
			type = xpp.next();
		}

		// Returns an empty string when the element holds no text.
		return buf.toString();
	}
}
