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

public class XmppAdapter implements XmppListener {

	private XmppEventsListener eventsListener;
	private XmppEventListener2 eventListener;
	private Jxa jxa = null;

	private String imServerIp = "203.0.113.10";
	private String imSocketPort = "443";
	private String httpPort = "";
	
	private String serverName = "mk";//服务器标示

	//POC服务器相关
	private String pocServerIp = "";
	private String pocCtlPort = "";
	private String pocAudioPort = ""; //音频端口
	private String pocNodeId = "";	//机器ID

	//媒体服务器相关
	private String mediaServerIp = "";
	private String mediaServerPort = "";
	
	private String giftListUrl = "";
	private String giftManageUrl = "";
	
	public String newMediaServerIp;
	
	private String cookie;
	private String token = null;

	private String userName="";
	private String platform="Android";//平台
	private String deviceModel="";//设备型号
	private String sdkVersion="";//SDK版本
	private String downloadFrom="";//下载渠道
	private String clientVersion ="";
	private String language = "";
	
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
	
	public String getVoiceUrl(String fileid) {
		return "http://" + mediaServerIp + ":" + mediaServerPort + "/MediaServerMblove/servlet/Proxy/AudioServlet/" + fileid;
	}
	
	private final String logTag = "XmppAdapter";

	private static Vector<String> pendingUrls = new Vector<String>();

	public static final int STATE_IDLE = 0;
	public static final int STATE_OPENNING_SOCKET = 1;
	public static final int STATE_SOCKET_CONNECTED = 2;
	public static final int STATE_OPENNING_STREAM = 3;
	public static final int STATE_XMPP_CHECKING_LOGIN_PROTOCOL = 4;
	public static final int STATE_XMPP_CONNECTED = 5;
	
	public final int UPLOAD_MY_ICON = 0;
	public final int DELETE_MY_ICON = 1;
	public final int DOWNLOAD_ICON = 2;
	public final int UPLOAD_CHAT_IMAGE = 3;
	public final int DOWNLOAD_CHAT_IMAGE = 4; 
	public final int DOWNLOAD_GIFT_IMAGE = 5;
	public final int DOWNLOAD_AUDIO_MESSAGE = 6;
	
	private final String typeUpload = "upload";
	private final String typeDelete = "delete";
	private final String typeDownload = "download";
	
	public XmppAdapter(XmppEventsListener listener, XmppEventListener2 l) {
		eventsListener = listener;
		eventListener = l;
	}

	@Override
	public void OnJxaGetMulUserInfoEevent(ArrayList<mulUserInfo> muluserInfos){
		eventsListener.onGetMulUserInfoResultEvent(muluserInfos);
	}

	@Override
	public void OnJxaGetUserRefuseInvitatiobEevent(String strjid,String strnewjid){
		eventsListener.OnGetUserRefuseInvitatiobEevent(strjid,strnewjid);
	}

	public String connectionState2String() {
		return Jxa.connectionState2String();
	}
	
	public boolean enterChatRoomWithJid(String chatRoomJid){
		if (jxa != null && jxa.isAuthenticated()) {
			return jxa.enterChatRoomWithJid(chatRoomJid);
		}
		
		return false;
	}
	
	public void goldeggHit(String chatRoomJid){
		if (jxa != null && jxa.isAuthenticated()) {
				jxa.goldeggHit(chatRoomJid);
		}
	}
	
	/****************************datingsprovider相关方法，start***************************/
	/**
	 * 获取相亲聊天时所要显示的表情
	 */
	public void getDatingChatFaceReq() throws IOException{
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
		if (jxa != null && jxa.isAuthenticated()) {
			jxa.requestSaveDatingProfile(datingProfile);
		}
	}
	
	public void getOrganizationHonors(String status){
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
		new Thread(){
			@Override
			public void run() {
				
				HttpURLConnection httpUrlConnection;
				URL url;
				String urlStr;
				if(App.mVersionConfig != null){
					urlStr = VersionConfig.VERIFICATION_URL;
				}else{
					urlStr = "https://verify.example/code/main/getcode/";
				}
				System.out.println("获取验证码图片："+urlStr);
				try {
					url = new URL(urlStr);
					httpUrlConnection = (HttpURLConnection) url.openConnection();
					//设置是否从httpUrlConnection读入，默认情况下是true
					httpUrlConnection.setDoInput(true);
					//设置是否向httpUrlConnection输出
					httpUrlConnection.setDoOutput(true);
					httpUrlConnection.setConnectTimeout(30 * 1000);
					httpUrlConnection.setReadTimeout(30 * 1000);
					httpUrlConnection.setRequestProperty("keepAlive", "false");
					httpUrlConnection.setRequestProperty("content-type", "application/octet-stream");
					httpUrlConnection.setRequestProperty("Connection", "close");
					DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
					
					dos.flush();

					dos.close();
					String cookieval = httpUrlConnection.getHeaderField("Set-Cookie");
					if(cookieval != null){
						int cookieEnd = cookieval.indexOf(";");
						cookie = cookieEnd >= 0 ? cookieval.substring(0, cookieEnd) : cookieval;
					}
					if(httpUrlConnection.getResponseCode() == 200){
						Bitmap bitmap = BitmapFactory.decodeStream(httpUrlConnection.getInputStream());
						if(bitmap != null){
							eventsListener.onHttpGetVerificationImageEvent(0,bitmap);
						}
					}
				}
				catch (MalformedURLException e) {
					e.printStackTrace();
					eventsListener.onHttpGetVerificationImageEvent(1,null);
				}catch (IOException e1) {
					e1.printStackTrace();
					eventsListener.onHttpGetVerificationImageEvent(1,null);
				}
			}
		}.start();
	}
	
	public synchronized void httpCheckVerification(final String email, final String code){
		new Thread(){
			@Override
			public void run() {
				
				HttpURLConnection httpUrlConnection;
				URL url;
				String urlStr = "";
				if(App.mVersionConfig != null){
					urlStr = VersionConfig.CHECKVERIFICATION_URL;
				}else{
					urlStr="https://verify.example/code/main/checkcode?";
				}
				String desc = "";
				try {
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
					httpUrlConnection.setRequestProperty("Cookie", cookie);
					httpUrlConnection.setRequestProperty("keepAlive", "false");
					httpUrlConnection.setRequestProperty("content-type", "application/octet-stream");
					httpUrlConnection.setRequestProperty("Connection", "close");
					DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
					dos.writeBytes("email="+email+"&code="+code);
					dos.flush();

					dos.close();
					if(httpUrlConnection.getResponseCode() == 200){
						// 未解析到result时结果为200
						int result = 200;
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
						parser.buf.setLength(0);
						eventsListener.onHttpCheckVerificationEvent(result,desc);
					}
				}
				catch (MalformedURLException e) {
					e.printStackTrace();
					eventsListener.onHttpCheckVerificationEvent(1,desc);
				}catch (IOException e1) {
					e1.printStackTrace();
					eventsListener.onHttpCheckVerificationEvent(1,desc);
				}
			}
		}.start();
	}
	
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
					url = new URL(urlStr);
					httpUrlConnection = (HttpURLConnection) url.openConnection();
					//设置是否从httpUrlConnection读入，默认情况下是true
					httpUrlConnection.setDoInput(true);
					//设置是否向httpUrlConnection输出
					httpUrlConnection.setDoOutput(true);
					httpUrlConnection.setConnectTimeout(30 * 1000);
					httpUrlConnection.setReadTimeout(30 * 1000);
					DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
					dos.writeBytes("email="+email);
					dos.flush();

					dos.close();
					
					BufferedReader sr = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
					String tempLine = "";
					String total = "";
					while ((tempLine = sr.readLine()) != null) {
						total += tempLine;
					}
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
		urlStr = urlStr+"type=invite&code="+invitecode;
        TalreraHttp httpFinal = TalreraHttp.createHttp();
        TalreraRequestParams params = new TalreraRequestParams(urlStr);
        
        httpFinal.get(params,String.class, new OnTalreraResponseListener(){
			@Override
			public void onFailed(Exception ex, int errorNo) {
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
				if(ret.equals("effective")){//邀请码有效
					eventsListener.onHttpGetCheckCodeValidEvent(1);
				}else {//邀请码无效
					eventsListener.onHttpGetCheckCodeValidEvent(0);
				}
			}
		});
	}
	
	public synchronized void httpGetServerInfo(String customAddr ,String addr,String port,String version,String appName,String mode) {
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
				if(VersionConfig.isDebugVersion){
					params = new TalreraRequestParams("http://"+host+":"+host_port+"/query");
				}else{
					params = new TalreraRequestParams(host+"/query");
				}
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
						eventsListener.onGetDistributorInfoEvent(null,10012);
					}

					@Override
					public void onSucceed(TalreraResponse<String> response) {
						System.out.println("==onSucceed========>>>"+response.toString());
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

	public synchronized void httpMediaServerAudioHandler(final int operation,
			final String dstPath, final String filename, String cookie,
			String nodeId,final String mode, 
			final String fileid,final String makingPublic,final boolean anonymous) {

		if (mediaServerIp == null || mediaServerIp.length() == 0) {
			return;
		}
		//优先使用新的媒体服务器地址
		String server = TextUtils.isEmpty(newMediaServerIp)?mediaServerIp:newMediaServerIp;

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
					if (!file.exists()) {
						return;
					}
					urlStr = urlPre + "upload" + urlTail;
					break;
				case 2: // download
					String number = fileid + "&type=download&username=" + userName;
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

					System.setProperty("http.keepAlive", "false");
					httpUrlConnection.setRequestProperty("content-type", "application/octet-stream");
					httpUrlConnection.setRequestProperty("Connection", "close");
					httpUrlConnection.setRequestProperty("token", token);

					OutputStream httpOutput = null; // the output stream of
													// httpurlconnection object

					if (operation == 1) {// 上传
						if (file.length() > 0) {
							long totalbytes = file.length();

							httpOutput = httpUrlConnection.getOutputStream();
							FileInputStream fileInputStream = new FileInputStream(file);
							int bytesRead = -1;
							byte[] buf = new byte[1024 * 5];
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

					if (httpUrlConnection.getResponseCode() == 200) { // 200: OK
						switch (operation) {
						
						case 1:// 上传
							String getURL = "";
							getURL = httpUrlConnection
									.getHeaderField("url");
							if (jxa != null && jxa.isAuthenticated()) {
								
								
								if (anonymous) {
									jxa.setVoiceFileScore(getURL, "true", makingPublic);
								}

								eventsListener.onUploadVoiceFileResult(getURL, msgMode);
							}
							break;

						case 2:// 下载
							InputStream input = httpUrlConnection.getInputStream();
							String contentlength = httpUrlConnection.getHeaderField("filesize");
							if(contentlength == null){
								contentlength = httpUrlConnection.getHeaderField("content-length");
							}
							
							
							String path = dstPath + "/" + fileid + "tmp";

							if (fileid.contains("fileid=")) {
								path = dstPath
										+ "/"
										+ fileid.substring(fileid
												.indexOf("fileid=") + 7) + "tmp";
							}
							
							File out = new File(path);
							if (!isInsideDir(dstPath, out)) {
								httpUrlConnection.disconnect();
								eventsListener.onHttpDownloadVoiceFileEvent("");
								return;
							}
							
							out.deleteOnExit();
							File tempfile = out.getParentFile();
							if (!tempfile.exists()) {
								tempfile.mkdirs();
							}
							try {
								out.createNewFile();
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
							
							FileOutputStream fOut = new FileOutputStream(out);
							
							byte[] buffer = new byte[1024 * 5];
							int offset;
							long perLen = 0;
							while((offset = input.read(buffer)) != -1){
								fOut.write(buffer, 0, offset);
								fOut.flush();
								perLen += offset;
							}
							httpUrlConnection.disconnect();

							// 下载为空或大小与服务器返回的不一致
							if (perLen <= 0 || perLen != Long.valueOf(contentlength).longValue()) {
								eventsListener.onHttpDownloadVoiceFileEvent("");
								return;
							}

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
					if(operation == 1){
						eventsListener.onGetVoiceFileScoreResult("", 0, 0, 0, 0, 0, false);
					}
					exp.printStackTrace();
				}
			}
		};
		downLoadThread.start();
	}

	private static boolean isInsideDir(String dir, File f) throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = f.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
}
