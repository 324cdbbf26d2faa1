package net.calnovan;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.Md5;
import com.elvavan.cnmeach.module.personalinfo.User;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import net.dalrira.BuyPrivilegeHttpRqWrap;
import net.dalrira.BuyPrivilegeResult;
import net.dalrira.ConsumePackage;
import net.dalrira.GetSystemAwardResult;
import net.dalrira.GoldAwardHttpRqWrap;
import net.dalrira.GoogleChargeHttpResultWrap;
import net.dalrira.GoogleChargeHttpRqWrap;
import net.dalrira.ServerInfo;

public final class HttpDataHelper {
	private static String TAG="HttpDataHelper";
	
	/**
	 * 首页用户请求路径（count、sex 由 String.format 填入）
	 */
	private static String homePageUsersPath="/IMExtendWebService/servlet/HomePageUsersServlet?count=%d&sex=%s";
	
	@SuppressWarnings("unused")
	private static double LATITUDE=-1;
	
	private static String giftSendPath="/Charge/giftsend.action";
	private static String bagPath="/Charge/bag.action";
	private static String PROPS_BUY_SUFIX="/Charge/propsbuy.action";
	private static String GOOGLE_CHARGE_SUFIX="/IMExtendWebService/servlet/GoogleChargeServlet";
	private static String AWARD_SUFIX="/IMExtendWebService/servlet/AwardServlet";
	
	

	/**
	 * 购买特权服务<br>
	 * <br>
	 * "productid":购买物品的id(必须)<br>
	 * "chargetype":支付类型(必须)<br>
	 * "token"：秘钥(必须)<br>
	 * "username ":用户名(必须，去掉@之后的部分)<br>
	 * "copilot":副驾对象id<br>
	 * "timeline":时间戳（秒）<br>
	 * "token2":md5（username+盐+productid+盐+timeline）<br>
	 * <br>
	 * 
	 * @throws Exception 
	 */
	public static BuyPrivilegeResult requestBuyPrivilege(BuyPrivilegeHttpRqWrap requestData)
			throws Exception {
		if(isNullOrEmpty(requestData.getToken())||isNullOrEmpty(requestData.getProductId())||
			   isNullOrEmpty(requestData.getChargeType())||isNullOrEmpty(requestData.getUsername())){
			throw new IllegalArgumentException();
		}
		BuyPrivilegeResult buyResRest=new BuyPrivilegeResult();
		HttpURLConnection conn = null;
		//请求参数
		String realUrl=null;
		String token2=null;
		String urlParams=null;
		long timeLine=0;
		String temp=null;

		try {
			temp=requestData.getUsername();
			if(temp.contains("@")){
				temp=temp.substring(0,temp.indexOf("@"));
			}
			timeLine=System.currentTimeMillis()/1000;
			token2=Md5.encode(temp+"SALT_PLACEHOLDER"+requestData.getProductId()+"SALT_PLACEHOLDER"+timeLine);
			urlParams=String.format("?productid=%s&chargetype=%s&token=%s&username=%s&version=%s&copilot=%s&timeline=%s&token2=%s",
					           URLEncoder.encode(requestData.getProductId(),"UTF-8"),
					           URLEncoder.encode(requestData.getChargeType(),"UTF-8"),
					           URLEncoder.encode(requestData.getToken(),"UTF-8"),
					           URLEncoder.encode(temp,"UTF-8"),
					           URLEncoder.encode("new","UTF-8"),
					           URLEncoder.encode(requestData.getCopilotId(),"UTF-8"),
					           URLEncoder.encode( String.valueOf(timeLine),"UTF-8"),
					           URLEncoder.encode(token2,"UTF-8"));
			if (App.serverInfo !=null &&isNullOrEmpty(App.serverInfo.getExtendChargeUrl()) == false){
				realUrl=App.serverInfo.getExtendChargeUrl()+PROPS_BUY_SUFIX;
			}else{
				realUrl="http://203.0.113.69:8280/Charge/propsbuy.action";
			}
			realUrl+=urlParams;
			
			conn = (HttpURLConnection) new URL(realUrl).openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("keepAlive", "false");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("token", requestData.getToken());

			buyResRest.setResultCode(conn.getResponseCode());
			if (buyResRest.getResultCode() == HttpURLConnection.HTTP_OK) {

				String temp2 = conn.getHeaderField("code");
				ConsumePackage conPackage=null;
				if (!StringUtil.isEmpty(temp2))//成功发生交易是时要取的
				 {
					buyResRest.setResultCode(Integer.parseInt(temp2));
				}
				conPackage=new ConsumePackage();
				conPackage.setPrice(conn.getHeaderField("gold"));
				conPackage.setPeople(conn.getHeaderField("people"));
				conPackage.setDay(conn.getHeaderField("day"));
				conPackage.setEffecTime(conn.getHeaderField("effectime"));
				conPackage.setExpiredtime(conn.getHeaderField("expiredtime"));
				conPackage.setBuytime(conn.getHeaderField("buytime"));
				conPackage.setDoubleCarId(conn.getHeaderField("car_id"));
				buyResRest.setPackage(conPackage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return buyResRest;
	}


	/**
	 * 
	 * 支付宝认证的方法
	 * 
	 * 返回Header内code为200表示成功，其他为失败</br>
	 * 
	 * 提交参数（Get形式）为：username、token、type、orderid、productid、downfrom</br>
	 * username 必填（去掉@之后的部分） </br>
	 * token   必填</br>
	 * type    aliquickauth </br>
	 * orderid  必填 客户端生成的订单id</br>
	 * productid  必填 产品id    </br>
	 * downfrom   下载地址</br>
	 * auth_code 放在Header内提交</br>
	 * @throws Exception 
	 */
	public static GoogleChargeHttpResultWrap requestCheckAlipayAuthCode(
			GoogleChargeHttpRqWrap requestData) throws Exception {
		if(isNullOrEmpty(requestData.getToken())||isNullOrEmpty(requestData.getProductId())||
				   isNullOrEmpty(requestData.getOrderId())||isNullOrEmpty(requestData.getUsername())){
				throw new IllegalArgumentException();
			}
		HttpURLConnection connection = null;
		GoogleChargeHttpResultWrap googleRs=new GoogleChargeHttpResultWrap();
		try {
			String username=null;
			String requestFullPath=null;
			String urlParamsStr=null;
			
			username=requestData.getUsername();
			if(username.contains("@")){
				username=username.substring(0,username.indexOf("@"));
			}
			urlParamsStr=String.format("?username=%s&token=%s&type=%s&orderid=%s&productid=%s&downfrom=%s",
					            URLEncoder.encode(username,"UTF-8"),
					            URLEncoder.encode(requestData.getToken(),"UTF-8"),
					            URLEncoder.encode("aliquickauth"),
					            URLEncoder.encode(requestData.getOrderId()),
					            URLEncoder.encode(requestData.getProductId()), 
					            URLEncoder.encode(App.downLoadUrl));
			
			if(App.serverInfo != null && isNullOrEmpty(App.serverInfo.getAlipayUrl()) == false){
				requestFullPath=App.serverInfo.getAlipayUrl();
			}else{
				requestFullPath="http://203.0.113.69:8280/Charge/alipaynew.action";
			}
			requestFullPath+=urlParamsStr;
			
			// 只记录不含参数（token）的地址
			ALlog.d("检查authcode的链接是"+requestFullPath.substring(0, requestFullPath.length()-urlParamsStr.length()));
			connection = (HttpURLConnection) new URL(requestFullPath).openConnection();
			
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("keepAlive", "false");
			connection.setRequestProperty("content-type",
					"application/octet-stream");
			connection.setRequestProperty("Connection", "close");
			connection.setRequestProperty("token", requestData.getToken());
			
			HashMap<String, String> headMsgs = App.getDefaultHeads();
			connection.setRequestProperty("id", headMsgs.get("id"));
			connection.setRequestProperty("username", headMsgs.get("username"));
			connection.setRequestProperty("token", headMsgs.get("token"));
			connection.setRequestProperty("language", headMsgs.get("language"));
			connection.setRequestProperty("os", headMsgs.get("os"));
			connection.setRequestProperty("platform", headMsgs.get("platform"));
			connection.setRequestProperty("version", headMsgs.get("version"));
			connection.setRequestProperty("auth_code", requestData.getAuthCode());
			connection.setRequestMethod("POST");
			
			googleRs.setResultCode(connection.getResponseCode());
			if (googleRs.getResultCode() == HttpURLConnection.HTTP_OK) {
				String returncode = connection.getHeaderField("code");
				googleRs.setResultCode(NumericUtils.parseInt(returncode, HttpURLConnection.HTTP_NOT_FOUND));
				if (!StringUtil.isEmpty(returncode))//成功发生交易是时要取的
				{
					googleRs.setResultCode(NumericUtils.parseInt(returncode, HttpURLConnection.HTTP_NOT_FOUND));
				}else{
					//default
					googleRs.setResultCode(HttpURLConnection.HTTP_NOT_FOUND);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return googleRs;
	}

	
	
	/**
	 * 领取系统资金
	 * 
	 * @param requestData
	 *            :"token":用户的token<br>
	 *            "username":用户名(必选)<br>
	 *            "type":类型(必选)<br>
	 *            "index"（可选，大于等于0时提交）<br>
	 *            "praiseid"动态id（可选）<br>
	 *            "minute"分钟（可选，大于0时提交）<br>
	 * @return
	 * @throws Exception
	 */
	public static GetSystemAwardResult requestGoldAward(
			GoldAwardHttpRqWrap requestData) throws Exception {
		if(isNullOrEmpty(requestData.getToken())||isNullOrEmpty(requestData.getUsername())||
				isNullOrEmpty(requestData.getType())){
			throw new IllegalArgumentException();
		}
		HttpURLConnection connection = null;

		String tempPath = null;
		String usenametemp=null;
		GetSystemAwardResult getSystemAwardResult=new GetSystemAwardResult();
		getSystemAwardResult.setRequestData(requestData);

		try {
			usenametemp=requestData.getUsername();
			if(usenametemp.contains("@")){
				usenametemp=usenametemp.substring(0,usenametemp.indexOf("@"));
			}
			tempPath=String.format("?token=%s&username=%s&type=%s",
					URLEncoder.encode(requestData.getToken(),"UTF-8"),
					URLEncoder.encode(usenametemp,"UTF-8"),
					URLEncoder.encode(requestData.getType(),"UTF-8"));
			if(requestData.getIndex()>=0){
				tempPath+=String.format("&index=%d", requestData.getIndex());
				getSystemAwardResult.setIndex(requestData.getIndex());
			}
			if(isNullOrEmpty(requestData.getPraiseid())==false){
				tempPath+=String.format("&praiseid=%s", requestData.getPraiseid());
			}
			if(requestData.getMinute()>0){
				tempPath+=String.format("&minute=%d", requestData.getMinute());
			}
			if(App.serverInfo != null && isNullOrEmpty(App.serverInfo.getExtendChargeUrl()) == false){
				tempPath = App.serverInfo.getExtendChargeUrl()+AWARD_SUFIX+tempPath;
			}else{
				tempPath="https://charge.example/IMExtendWebService/servlet/AwardServlet"+tempPath;
			}
			connection = (HttpURLConnection) new URL(tempPath).openConnection();
			connection.setDoInput(true);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("keepAlive", "false");
			connection.setRequestProperty("Connection", "close");
			connection.setRequestProperty("token", requestData.getToken());
			if(requestData.getType().equals("10017")){
				connection.setRequestProperty("lotteritoken", requestData.getLotteryToken());
			}
			
			getSystemAwardResult.setResultCode(connection.getResponseCode());
			if (getSystemAwardResult.getResultCode() == HttpURLConnection.HTTP_OK) {
				String temp = connection.getHeaderField("code");
				getSystemAwardResult.setType(requestData.getType());
				getSystemAwardResult.setGold(connection.getHeaderField("gold"));
				getSystemAwardResult.setPropid(connection.getHeaderField("propid"));
				if (!StringUtil.isEmpty(temp))	{
					getSystemAwardResult.setResultCode(Integer.parseInt(temp));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return getSystemAwardResult;
	}

	/**
	 * 谷歌支付回调方法
	 * 
	 * @param requestData  不能省略参数有orderid、productid（两者加密后作为verify传递给服务器）、token、username 
	 * @return 成功且服务器接受则返回http.HttpUrlConnection.HTTP_OK
	 * @throws Exception 
	 */
	public static GoogleChargeHttpResultWrap requestGoogleCharge(
			GoogleChargeHttpRqWrap requestData) throws Exception {
		if(isNullOrEmpty(requestData.getToken())||isNullOrEmpty(requestData.getProductId())||
			   isNullOrEmpty(requestData.getOrderId())||isNullOrEmpty(requestData.getUsername())){
			throw new IllegalArgumentException();
		}
		String sercureOrderIdStr=null;
		String userNameTemp=null;
		String urlParams=null;
		try{
			userNameTemp=requestData.getOrderId()+","+requestData.getProductId();
			sercureOrderIdStr=DES.encryptDES(userNameTemp, TalreraService.getUsbPort());
		}catch(Exception e){throw e;}
		
		GoogleChargeHttpResultWrap googleRs=new GoogleChargeHttpResultWrap();
		HttpURLConnection connection = null;
		try {
			userNameTemp=requestData.getUsername();
			if(userNameTemp.contains("@")){
				userNameTemp=userNameTemp.substring(0,userNameTemp.indexOf("@"));
			}
			urlParams = String.format("?username=%s&token=%s",URLEncoder.encode(userNameTemp,"UTF-8")
					                                         ,URLEncoder.encode(requestData.getToken(),"UTF-8"));
			if(App.serverInfo != null && isNullOrEmpty(App.serverInfo.getExtendChargeUrl()) == false){
				urlParams=App.serverInfo.getExtendChargeUrl()+GOOGLE_CHARGE_SUFIX+urlParams;
			}else{
				urlParams="https://charge.example/IMExtendWebService/servlet/GoogleChargeServlet"+urlParams;
			}
			connection = (HttpURLConnection) new URL(urlParams).openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("keepAlive", "false");
			connection.setRequestProperty("content-type",
					"application/octet-stream");
			connection.setRequestProperty("Connection", "close");
			connection.setRequestProperty("verify", sercureOrderIdStr);//verify后面跟加密后的参数
			connection.setRequestProperty("token", requestData.getToken());
			connection.setRequestMethod("POST");
			
			googleRs.setResultCode(connection.getResponseCode());
			String orderid=connection.getHeaderField("orderid");
			if (googleRs.getResultCode() == HttpURLConnection.HTTP_OK) {
				String temp = connection.getHeaderField("code");
				googleRs.setResultCode(Integer.parseInt(temp));
				if (!StringUtil.isEmpty(temp))//成功发生交易是时要取的
				{
					googleRs.setResultCode(Integer.parseInt(temp));
				}
			}
			if(orderid != null){
				googleRs.setOrderId(orderid);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return googleRs;
	}

	/**
	 * 在首页获取用户（男女各一半）
	 * 
	 * @return 用户列表
	 */
	public static ArrayList<User> requestHomePageUsers(int count) {

		ArrayList<User> result = new ArrayList<User>();

		HttpURLConnection connection = null;
		int males = count / 2;
		int females = count / 2;
		String strs[] = new String[] { "male", "female" };
		int nums[] = new int[] { males, females };
		String tempPath=null;
		ServerInfo serverInfo = App.serverInfo;
		if(serverInfo != null && isNullOrEmpty(serverInfo.getExtendOther()) == false){
			tempPath=App.serverInfo.getExtendOther();
			tempPath+=homePageUsersPath;
		}else{
			tempPath="http://203.0.113.68:8080/IMExtendWebService/servlet/HomePageUsersServlet?count=%d&sex=%s";
		}
		for (int i= 0; i < 2; i++) {
			try {
				String requestPath = String.format(tempPath, nums[i],strs[i]);
				connection = (HttpURLConnection) new URL(requestPath).openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setRequestProperty("keepAlive", "false");
				connection.setRequestProperty("content-type","application/octet-stream");
				connection.setRequestProperty("Connection", "close");
				XmlReader reader = null;
				if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
					reader = new XmlReader(connection.getInputStream());
					while (true) {
						reader.next();
						// 2: 开始标签
						if(reader.getType() == 2 && reader.getName().equals("user")) {
							//为首页用户时要的参数
							String jid = reader.getAttribute("jid");
				    		String temp = reader.getAttribute("nick");

				    		String sex = reader.getAttribute("sex");
				    		String imgUrl = reader.getAttribute("avatar");
				    		String distance = reader.getAttribute("distance");
				    		User user=new User();
				    		if(jid != null)user.setJid(jid);
				    		if(temp != null)user.setNick(temp);
				    		if(sex != null)user.setSex(sex);
							if(imgUrl != null)user.setImageFileId(imgUrl);
							
							if(distance != null){
								String distanceStr = "";
								try{
			    					 int dis = Integer.parseInt(distance);

			    					 if(dis < 100)
			    						 distanceStr = "0.1km";
			    					 else if(dis >= 100){
			    						 NumberFormat mFormat = new DecimalFormat("0.0");
			    						 double tmp = dis/1000.0;

			    						 distanceStr = mFormat.format(tmp)+"km";
			    					 }
			    				 }catch(Exception e){
			    					 e.printStackTrace();
			    				 }
								user.setDistance(distanceStr);
		    				 }
							
							result.add(user);
						}
						// 3: 结束标签
						else if (reader.getType() == 3
								&& reader.getName().equals("homepageusers")) {
							reader.buf.setLength(0);
							break;
						}
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (connection != null)
					connection.disconnect();
			}
		}
		return result;
	}

}
