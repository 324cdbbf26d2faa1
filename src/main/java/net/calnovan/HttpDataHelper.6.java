package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.view.cacheimage.Md5;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import net.dalrira.DateRecords;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.MissionAwardHttpRqWrap;
import net.dalrira.RankData;
import net.dalrira.RankingUser;
import net.dalrira.RecdownloadAppInfo;

public final class HttpDataHelper
{
	private static String TAG = "HttpDataHelper";
	private static String giftSendPath = "/Charge/giftsend.action";
	private static String bagPath = "/Charge/bag.action";
	private static String lbsServletPath = "/IMExtendWebService/servlet/LbsServlet";
	public static String GET_RANK_LIST_URL = "http://203.0.113.62:5759";
	public static String NEW_GET_REWARD_TASK = "http://203.0.113.69:8480/Task/reward.action";
	public static String NEW_GET_REWARD_TASK_SUFIX = "/Task/reward.action";

	public static class NearbyUserDataWrap
	{
		public ArrayList<DateRecords> users = new ArrayList<DateRecords>();
		public int begin = 0;
		public int end = 0;
		public boolean hasMore = false;
	}

	private static String homePageUsersPath = "/IMExtendWebService/servlet/HomePageUsersServlet?count=%d&sex=%s";
	private static String NEARBY_USERS_SUFIX = "/IMExtendWebService/servlet/NearbyUsersServlet?username=%s&begin=%d&end=%d&sex=%s";
	
	public static NearbyUserDataWrap requestNearbyUsers(String myName, String token, int fromIndex, int toIndex, String sex)
	{
		NearbyUserDataWrap result = new NearbyUserDataWrap();
		String url = "http://203.0.113.68:8080/IMExtendWebService/servlet/NearbyUsersServlet?username=%s&begin=%d&end=%d&sex=%s";
		
		if(App.serverInfo!=null && !isNullOrEmpty(App.serverInfo.getExtendOther())){
			url = App.serverInfo.getExtendOther()+NEARBY_USERS_SUFIX;
		}
		
		url = String.format(url, myName, fromIndex, toIndex+1, sex);
		
		HttpURLConnection httpcon = null;

		try
		{
			XmlReader xml = null;
			URL connectURL = new URL(url);
			httpcon = (HttpURLConnection) connectURL.openConnection();
			httpcon.setDoInput(true);
			httpcon.setConnectTimeout(30000);
			httpcon.setReadTimeout(30000);
			httpcon.setRequestProperty("keepAlive", "false");
			httpcon.setRequestProperty("content-type", "application/octet-stream");
			httpcon.setRequestProperty("Connection", "close");
			httpcon.setRequestProperty("token", token);
			httpcon.setRequestProperty("needurl", "false");
			int responseCode = httpcon.getResponseCode();
			if (200 == responseCode)
			{
				String begin = httpcon.getHeaderField("begin");
                String end = httpcon.getHeaderField("end");
                
                result.begin = Integer.parseInt(begin);
                result.end = Integer.parseInt(end);
				xml = new XmlReader(httpcon.getInputStream());
				do
				{
					xml.next();
					// 2 = start tag
					if (xml.getType() == 2)
					{
						if (xml.getName().equals("user"))
						{
							String jid = xml.getAttribute("jid");
							String nick = xml.getAttribute("nick");
							String sex1 = xml.getAttribute("sex");
							String imgFileId = xml.getAttribute("avatar");
							String distance = xml.getAttribute("distance");

							DateRecords rec = new DateRecords();
							if (jid != null)
								rec.setJid(jid);
							if (nick != null)
								rec.setNick(nick);
							if (sex1 != null)
								rec.setSex(sex1);
							if (imgFileId != null)
								rec.setImageFileId(imgFileId);

							String isVip = xml.getAttribute("vip");
							if (isVip != null)
								rec.setIsVip(isVip.equals("1") ? true : false);
							
							String viplevel = xml.getAttribute("viplevel");
							if (viplevel != null)
								rec.setViplevel(viplevel);

							if (distance != null)
							{
								String result1 = "";
								try
								{
									int meters = Integer.parseInt(distance);
									if (meters < 100)
									{
										result1 = "0.1km";
									}
									else
									{
										NumberFormat num = new DecimalFormat("0.0");
										double kilometers = ((double) meters) / 1000;
										result1 = num.format(kilometers) + "km";
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								rec.setDistance(result1);
							}
							result.users.add(rec);
						}
						else if (xml.getName().equals("nearbyusers"))
						{
							String hasMore = xml.getAttribute("more");
							result.hasMore = Boolean.parseBoolean(hasMore);
						}
					}
					// 3 = end tag
					if (xml.getType() == 3 && xml.getName().equals("nearbyusers"))
					{
						xml.buf.setLength(0);
						break;
					}
				}
				while (true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (httpcon != null)
				httpcon.disconnect();
		}
		return result;
	}

	public static GetMissionAwardResult requestNewMissonAward(MissionAwardHttpRqWrap obj)throws Exception{
		
		if ((isNullOrEmpty(obj.getToken()) || isNullOrEmpty(obj.getUsername()) || isNullOrEmpty(obj.getId())))
        {
            throw new IllegalArgumentException();
        }
		GetMissionAwardResult result = new GetMissionAwardResult();
		HttpURLConnection httpcon = null;
        String userName = obj.getUsername();
        String requestURL = NEW_GET_REWARD_TASK;
        
		try
		{
			
			if(userName.contains("@")){
				userName = userName.substring(0,userName.indexOf("@"));
			}
			String tasktype = obj.isNormal()?"dailytask":"leveltask";
	        String url = "?tasktype=%s&taskid=%s&username=%s&newtoken=%s";
	        if(obj.isXmission()){
	        	 url = String.format(url, "xmission" , obj.getId(), URLEncoder.encode(userName, "UTF-8"), Md5.encode(obj.getToken() + "<TOKEN_SALT>"));
	        }else{
	        	 url = String.format(url, tasktype, obj.getId(), URLEncoder.encode(userName, "UTF-8"), Md5.encode(obj.getToken() + "<TOKEN_SALT>"));
	        }
	        
			if(App.serverInfo!=null && !isNullOrEmpty(App.serverInfo.getNewTaskUrl())){
				requestURL = App.serverInfo.getNewTaskUrl()+NEW_GET_REWARD_TASK_SUFIX;
			}

			FileUtil.saveUserLog("任务领取的URL#requestNewMissonAward##"+requestURL);
			requestURL = requestURL + url;
			
			URL connectURL = new URL(requestURL);
			httpcon = (HttpURLConnection) connectURL.openConnection();
			httpcon.setDoInput(true);
			httpcon.setConnectTimeout(30000);
			httpcon.setReadTimeout(30000);
			httpcon.setRequestProperty("keepAlive", "false");
			httpcon.setRequestProperty("Connection", "close");
			httpcon.setRequestProperty("token", obj.getToken());
			
			String timestamp = StringUtils.getMissionDateLine();
			String key = "" + StringUtils.getRandomLiu();
			
			// sign = md5(md5(timestamp + account + secret) + key)
			httpcon.setRequestProperty("timestamp", timestamp);
			httpcon.setRequestProperty("key", key);
			httpcon.setRequestProperty("sign", Md5.encode(Md5.encode(timestamp + App.myAccount.getUsername() + "<SIGN_SECRET>") +key));
			
			int responseCode = httpcon.getResponseCode();
			result.setResultCode(responseCode);
			if (200 == responseCode)
			{
				String headerField = httpcon.getHeaderField("code");
				result.setGold(httpcon.getHeaderField("gold"));
				result.setExp(httpcon.getHeaderField("exp"));
				result.setGlamour(httpcon.getHeaderField("glamour"));
				result.setJindou(httpcon.getHeaderField("jindou"));//金豆的数量
				
				if (!TextUtils.isEmpty(httpcon.getHeaderField("toousers")))
				{
					String endcodeStr = httpcon.getHeaderField("toousers");
					String toousersJson = URLDecoder.decode(endcodeStr, "UTF-8");
					result.userList = parseUsers(toousersJson);
				}
				
				if (!StringUtil.isEmpty(headerField))
				{
                    result.setResultCode(Integer.parseInt(headerField));
				}
				
			}
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			if (httpcon != null)
				httpcon.disconnect();
		}
	}
	
    public static RankData requestRankList(RankData data, String jid, String start, String end) throws Exception
	{
        if (isNullOrEmpty(data.getType()) || isNullOrEmpty(data.getRanking()))
        {
            throw new IllegalArgumentException();
        }
		
        ArrayList<RankingUser> list = new ArrayList<RankingUser>();
        RankData reData = new RankData();
		HttpURLConnection httpcon = null;

        String requestURL = GET_RANK_LIST_URL ;
		try
		{
	        String url = "/ranking?area=%s&type=%s&ranking=%s&username=%s&start=%s&end=%s";
	        if(isNullOrEmpty(data.getArea())){
	        	 url = "/ranking?type=%s&ranking=%s&username=%s&start=%s&end=%s";
	        	 url = String.format(url, URLEncoder.encode(data.getType() , "UTF-8"), URLEncoder.encode(data.getRanking() , "UTF-8"),  URLEncoder.encode(jid , "UTF-8"),  URLEncoder.encode(start , "UTF-8"), URLEncoder.encode(end , "UTF-8"));
	        }else{
		        url = String.format(url, URLEncoder.encode(data.getArea() , "UTF-8"), URLEncoder.encode(data.getType() , "UTF-8"), URLEncoder.encode(data.getRanking() , "UTF-8"),  URLEncoder.encode(jid , "UTF-8"),  URLEncoder.encode(start , "UTF-8"), URLEncoder.encode(end , "UTF-8"));

	        }
	        
	        String imserver = "http://"+App.serverInfo.getIMServerIP()+":"+App.serverInfo.getHttpPort();
	        
	        if(TextUtils.isEmpty(App.serverInfo.getRankingUrl())){
	        	requestURL = GET_RANK_LIST_URL;
	        }else{
	        	requestURL = App.serverInfo.getRankingUrl();
	        }
	        String realRequestUrl =  (requestURL + url);
			URL connectURL = new URL(realRequestUrl);
			httpcon = (HttpURLConnection) connectURL.openConnection();
            ALlog.e("查看榜单url: " + httpcon.getURL().toString());
			httpcon.setDoInput(true);
			httpcon.setConnectTimeout(30000);
			httpcon.setReadTimeout(30000);
			httpcon.setRequestProperty("keepAlive", "false");
			httpcon.setRequestProperty("Connection", "close");
			httpcon.setRequestProperty("token", data.getType());
			int responseCode = httpcon.getResponseCode();
			if (200 == responseCode)
			{
				XmlReader xml = new XmlReader(httpcon.getInputStream());
				// the first <ranking> tag is skipped
				boolean flag = true;
				// cleared once <more> has been read
				boolean flag2 = true;
				do{
					xml.next();
					if(xml.getType() == 2){
						if(xml.getName().equals("item")){
							RankingUser user = new RankingUser();
							user.setJid(xml.getAttribute("jid"));
							user.setNick(xml.getAttribute("nick"));
							user.setAvatar(xml.getAttribute("avatar"));
							user.setSex(xml.getAttribute("sex"));

							user.setGaveGifts(xml.getAttribute("gavegifts"));
                            user.setGavePoints(xml.getAttribute("gavepoints"));
                            user.setGotGifts(xml.getAttribute("gettedgifts"));
                            user.setGotPoints(xml.getAttribute("gettedpoints"));

							user.setPopularity(xml.getAttribute("popularity"));
							user.setTotalcost(xml.getAttribute("totalcost"));
							
							String vipLevel = xml.getAttribute("viplevel");
                            
							if(!StringUtil.isEmpty(vipLevel) && vipLevel.matches("\\d*"))
                            {
								user.setVipLevel(Integer.parseInt(vipLevel));
                            }
							
							String vAuth = xml.getAttribute("vauthed");
		                    if (vAuth != null && vAuth.length() > 0 && vAuth.matches("\\d*"))
		                    {
                                user.setVauthed(Integer.parseInt(vAuth));
		                    }
		                    
		                    user.setGlamour(xml.getAttribute("glamour"));
		                    
							list.add(user);
						}else if(xml.getName().equals("type")){
							String text = readElementText(xml);
							reData.setType(text);
						}else if(xml.getName().equals("ranking")){
							if(flag){
								flag = false;
							}else{
								String text = readElementText(xml);
								reData.setRanking(text);
							}
						}else if(xml.getName().equals("area")){
							String text = readElementText(xml);
							reData.setArea(text);
						}else if(xml.getName().equals("more")){
							String text = readElementText(xml);
							reData.setMore(Boolean.parseBoolean(text));
							flag2 = false;
						}
					}
					if(xml.getType() == 3 && !flag2)
					{
                        ALlog.d("查看榜单返回: " + xml.buf.toString());
						xml.buf.setLength(0);
						break;
					}
				}while(true);
                reData.setRankUsers(list);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			if (httpcon != null)
				httpcon.disconnect();
		}
		return reData;
	}
	
	public static ArrayList<RecdownloadAppInfo> requestRecdownloadAppInfoList()
	{
		ArrayList<RecdownloadAppInfo> list = new ArrayList<RecdownloadAppInfo>();
		
		String requestUrl = App.mVersionConfig.RECOMMENDED_DOWNLOAD_RUL+App.getCurrentLanguage()+"/android/"+App.curVersion;
		
		HttpURLConnection httpcon = null;
		try
		{
			XmlReader xml = null;
			URL connectURL = new URL(requestUrl);
			httpcon = (HttpURLConnection) connectURL.openConnection();
			httpcon.setDoInput(true);
			httpcon.setConnectTimeout(30000);
			httpcon.setReadTimeout(30000);
			httpcon.setRequestProperty("keepAlive", "false");
			httpcon.setRequestProperty("content-type", "application/octet-stream");
			httpcon.setRequestProperty("Connection", "close");
			int responseCode = httpcon.getResponseCode();
			if (200 == responseCode)
			{
				xml = new XmlReader(httpcon.getInputStream());
                // only left through the exception thrown once xml is null
                do
                {
                    xml.next();
                    String rootName = xml.getName();
                    
                    if (rootName != null && xml.getType() == 2
                            && rootName.equals("recdownload"))
                    {
                        
                        do
                        {
                            xml.next();
                            String recProperty = xml.getName();
                            if (recProperty != null)
                            {
                                if(xml.getType() == 2
                                        && recProperty.equals("item"))
                                {
                                    RecdownloadAppInfo info = new RecdownloadAppInfo();
                                    do
                                    {
                                        xml.next();
                                        recProperty = xml.getName();
                                        if (recProperty != null)
                                        {
                                            if (xml.getType() == 2
                                                    && recProperty.equals("imgurl"))
                                            {
                                                info.setRe_app_icon_url(readElementText(xml));
                                            }
                                            else if (xml.getType() == 2
                                                    && recProperty.equals("name"))
                                            {
                                                info.setRe_app_name(readElementText(xml));
                                            }
                                            else if (xml.getType() == 2
                                                    && recProperty.equals("description"))
                                            {
                                                info.setRe_description(readElementText(xml));
                                            }
                                            else if (recProperty.equals("item"))
                                            {
                                                list.add(info);
                                                break;
                                            }
                                            else if (xml.getType() == 2
                                                    && recProperty.equals("downurl"))
                                            {
                                                info.setRe_download_url(readElementText(xml));
                                            }

                                        }
                                    } while (true);
                                }
                                else if (rootName.equals("recdownload"))
                                {

                                    xml.buf.setLength(0);
                                    
                                    xml = null;
                                    break;
                                }
                            }
                        } while (true);
                    }
                } while (true);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (httpcon != null)
				httpcon.disconnect();
		}
		return list;
	}
	
}
