package net.calnovan;
import android.text.TextUtils;
import com.elvavan.cnmeach.common.util.ALlog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import net.dalrira.ALCelebrity;
import net.dalrira.ALMedal;
import net.dalrira.Bonus;
import net.dalrira.BuyPersonRecommendedBackground;
import net.dalrira.GoldEgg;
import net.dalrira.Intimate;
import net.dalrira.Organization;
import net.dalrira.Photo;
import net.dalrira.RecommendOrgInfo;

public class XmppAdapter  implements XmppListener{

	private Jxa jxa = null;
	private String imSocketPort = "443";
	private String pocCtlPort = "";
	private String mediaServerIp = "";
	private String mediaServerPort = "";
	private String userName = "";
	private String platform = "Android";
	private String sdkVersion = "";
	private String clientVersion = "";
	private String language = "";
	public String newMediaServerIp;
	private String token;
	
	private XmppEventsListener eventsListener;

	// URLs whose transfer is currently running
	private static Vector<String> pendingUrls = new Vector<String>();
	
	/*http结果处理*/
	public synchronized void httpMediaServerHandler(final int type, final String filePath,
			final String filetype, final String picId ,
			final String smallUrl, final String largeUrl, final String url) {
		if (mediaServerIp == null || mediaServerIp.length() == 0) {
			return;
		}
		
		new Thread() {
			public void run() {
				String downloadUrl = "";
				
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
						fileSize = uploadPic.length();
						
						if(!uploadPic.exists()){
							eventsListener.onHttpGetUploadPicEvent(true, null, null, null);
							return;
						}else{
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

				if(pendingUrls.contains(downloadUrl)){
					return;
				}else{
					pendingUrls.add(downloadUrl);
				}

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
					conn.setRequestProperty("token", token);
					
					if (type == 0 || type == 3) {
						conn.setDoOutput(true);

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

						byte[] buffer = new byte[5 * 1024];
						int length = -1;

						while ((length = inputStream.read(buffer)) != -1) {
							output.write(buffer, 0, length);
							output.flush();
						}
						inputStream.close();
						output.close();
					}
					
					int responseCode = conn.getResponseCode();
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

						String contentLength = conn.getHeaderField("filesize");
						if (contentLength == null) {
							contentLength = conn.getHeaderField("content-length");
						}

						if (!isWithinDir(filePath, new File(filePath + "/" + fileId))) {
							throw new IOException("invalid file id: " + fileId);
						}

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
								if(realReadBytes == Long.valueOf(contentLength)){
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
					case 3: {
						eventsListener.onHttpGetUploadPicEvent(false, null, null, null);
					}
						break;
					}
					conn.disconnect();
				} catch (Exception e) {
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
					pendingUrls.remove(downloadUrl);
				}
			}
		}.start();
	}
	
	private static boolean isWithinDir(String baseDir, File file) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	public void initSecretaryMessage(){
		if(this.jxa != null && this.jxa.isAuthenticated()){
			this.jxa.initSecretaryMessage();
		}
	}
	
	public void loginOrganizationPlaza(){
		if(this.jxa != null && this.jxa.isAuthenticated()){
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

	@Override
	public void onJxaActivityGetSwornDetails(Intimate intimate) {
		eventsListener.onGetSwornDetails(intimate);
	}

	@Override
	public void onJxaActivityGetJinLanPuResult(Intimate intimate) {
		eventsListener.onGetJinLanPu(intimate);
	}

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

}
