package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.roster.AlRosterParser;
import com.elvavan.cnmeach.common.util.roster.RosterListener;
import com.elvavan.cnmeach.common.view.cacheimage.IoUtils;
import com.elvavan.cnmeach.common.view.cacheimage.Md5;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.orhanobut.logger.Logger;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import net.dalrira.Gifts;
import net.dalrira.GoogleChargeHttpResultWrap;
import net.dalrira.GoogleChargeHttpRqWrap;
import net.dalrira.HttpSendGiftResult;
import net.dalrira.HttpSendPlazaResult;
import net.dalrira.SendGiftHttpRqWrap;
import net.dalrira.SendPlazaHttpRqWrap;
import net.dalrira.UPPayInfo;

public final class HttpDataHelper{
	
	/** 请求地址 */
	public static String BASE_ROST_URL = "http://203.0.113.10:5759/roster";
	/** 日志标记 */
	private static String TAG = "HttpDataHelper";

	/** 购买礼物路径 */
	private static String giftSendPath = "/Charge/giftsend.action";

	/** 背包路径 */
	private static String bagPath = "/Charge/bag.action";

	/** 纬度 */
	private static double LATITUDE = -1;

	/**
	 * 请求谷歌充值的状态
	 */
	public static GoogleChargeHttpResultWrap requestRechargeStatus(GoogleChargeHttpRqWrap rqWrap) throws Exception{
		if (isNullOrEmpty(rqWrap.getToken()) || isNullOrEmpty(rqWrap.getOrderId()) || isNullOrEmpty(rqWrap.getUsername()))
			throw new IllegalArgumentException();

		GoogleChargeHttpResultWrap googleChargeHttpResultWrap = new GoogleChargeHttpResultWrap();

		HttpURLConnection httpConnection = null;
		try{
			String username = rqWrap.getUsername();

			if (username.contains("@")){
				username = username.substring(0, username.indexOf("@"));
			}

			String param = String.format("?username=%s&orderid=%s", URLEncoder.encode(username, "UTF-8"), URLEncoder.encode(rqWrap.getOrderId()));

			String charge = "/Charge/productorder.action";

			//如果配置了地址
			if (App.serverInfo!=null){
				if (!isNullOrEmpty(App.serverInfo.getExtendChargeUrl())){
					//url为 配置地址+参数
					charge = App.serverInfo.getExtendChargeUrl()+charge;
				} else{
					charge = "http://203.0.113.20:8280"+charge;
				}
			} else{
				charge = "http://203.0.113.20:8280" + charge;
			}
			charge = charge+param;
			FileUtil.saveUserLog("充值成功，去服务器查询要金币###" +charge );
			httpConnection = (HttpURLConnection) new URL(charge).openConnection();
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setConnectTimeout(30000);
			httpConnection
					.setReadTimeout(30000);
			httpConnection
					.setRequestProperty("keepAlive", "false");
			httpConnection.setRequestProperty("content-type",
					"application/octet-stream");
			httpConnection.setRequestProperty("Connection", "close");

			// 上传token。
			httpConnection.setRequestProperty("token",
					rqWrap.getToken());

			httpConnection.setRequestMethod("POST");
			int code = httpConnection.getResponseCode();
			googleChargeHttpResultWrap.setResultCode(code);

			String orderId = httpConnection.getHeaderField("orderid");


			if (googleChargeHttpResultWrap.getResultCode() == 200) {
				String statusaa = httpConnection.getHeaderField("status");
				String cardstatus = httpConnection.getHeaderField("cardstatus");
				Logger.t("pay").i("getResultCode-银联");
				googleChargeHttpResultWrap
						.setCardstatus(cardstatus);

				if (!StringUtil.isEmpty(statusaa)) {
					googleChargeHttpResultWrap
							.setResultCode(Integer.parseInt(statusaa));
				} else {
					googleChargeHttpResultWrap.setResultCode(404);
				}
			}
			if (orderId !=null){
				googleChargeHttpResultWrap.setOrderId(orderId);
			}
		} catch (Exception e){
			Logger.t("pay").i("Exception-银联");
			e.printStackTrace();
			throw e;
		} finally{
			if (httpConnection != null){
				httpConnection.disconnect();
			}
		}

		return googleChargeHttpResultWrap;
	}

	/**
	 * 根据用户名获取花名册
	 */
	public static void requestRoster(String username, String fansVer,
									 String fansNumber, String friendsVer, String friendsNumber,
									 RosterListener rosterListener) {
		HttpURLConnection httpConnection = null ;

		InputStream is = null;

		try {
			username = URLEncoder.encode(username, "UTF-8");
			fansVer = URLEncoder.encode(fansVer, "UTF-8");
			fansNumber = URLEncoder.encode(fansNumber, "UTF-8");
			friendsVer = URLEncoder.encode(friendsVer, "UTF-8");
			friendsNumber = URLEncoder.encode(friendsNumber, "UTF-8");

			String param = String
					.format("?username=%s&fansver=%s&fansnumber=%s&friendsver=%s&friendsnumber=%s",
							username, fansVer, fansNumber, friendsVer,
							friendsNumber);

			String rosterUrl = BASE_ROST_URL;
			if (!TextUtils.isEmpty(App.serverInfo.getRosterUrl())){
				rosterUrl = App.serverInfo.getRosterUrl();
			}

			httpConnection = (HttpURLConnection) new URL(rosterUrl + param).openConnection();

			httpConnection.setDoInput(true);
			httpConnection.setConnectTimeout(0);
			httpConnection.setReadTimeout(0);
			httpConnection.setRequestProperty("keepAlive", "false");
			httpConnection.setRequestProperty("Connection", "close");
			int code = httpConnection.getResponseCode();
			is = httpConnection.getInputStream();

			if (200 == code) {
				ArrayList<User> rosterUsersArrayList = new ArrayList<User>();
				ArrayList<User> allRosterUsersArrayList = new ArrayList<User>();

                AlRosterParser alRoster = new AlRosterParser(
                        rosterUsersArrayList, allRosterUsersArrayList,
                        rosterListener);
                alRoster.parseXmlPackage(is, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			IoUtils.closeStream(is);
		}
	}

	/**
	 * 购买礼物
	 */
	public static HttpSendGiftResult requestSendGift(SendGiftHttpRqWrap wrap) throws Exception{

		if (isNullOrEmpty(wrap.getToken()) || isNullOrEmpty(wrap.getFrom()) || isNullOrEmpty(wrap.getTo()) || isNullOrEmpty(wrap.getPropId())){
			throw new IllegalArgumentException();
		}
		HttpSendGiftResult result = new HttpSendGiftResult();
		HttpURLConnection c = null;
		try{
			String itNotify = wrap.isNotice() ? "true" : "false";
			String itFree = wrap.isFree() ? "true" : "false";
			String flag;
			if (wrap.isIsmimi()){
				flag = "secret";
			} else if (wrap.isUnLockChat()){
				flag = "unlockchat";
			} else{
				flag = "other";
			}
			long timeline = System.currentTimeMillis() / 1000;
			// 签名：接收者 + 礼物id + 时间戳
			String token2 = Md5.encode(wrap.getTo() + "<gift-sign-salt>" + wrap.getPropId() + "<gift-sign-salt>" + timeline);

			//请求礼物时候带上房间和礼物数量
			String nd = String.format("?from=%s&to=%s&token=%s&propid=%s&intimate=%s&notify=%s&roomid=%s&giftcount=%s&timeline=%s&token2=%s&flag=%s",
					URLEncoder.encode(wrap.getFrom(), "UTF-8"), URLEncoder.encode(wrap.getTo(), "UTF-8"), URLEncoder.encode(wrap.getToken(), "UTF-8"), URLEncoder.encode(wrap.getPropId(), "UTF-8"),
					URLEncoder.encode(wrap.getIntimate(), "UTF-8"), URLEncoder.encode(itNotify, "UTF-8"), URLEncoder.encode(wrap.roomId, "UTF-8"), URLEncoder.encode(wrap.giftNum, "UTF-8"), URLEncoder.encode(String.valueOf(timeline), "UTF-8"), URLEncoder.encode(token2, "UTF-8"),
					URLEncoder.encode(flag, "UTF-8"));
			//如果没有房间号 而是普通的送礼 剔除房间跟礼物数量
			String param;
			if (TextUtils.isEmpty(wrap.roomId) && TextUtils.isEmpty(wrap.giftNum)){
				param = String.format("?from=%s&to=%s&token=%s&propid=%s&intimate=%s&notify=%s&free=%s&timeline=%s&token2=%s&flag=%s",
						URLEncoder.encode(wrap.getFrom(), "UTF-8"), URLEncoder.encode(wrap.getTo(), "UTF-8"), URLEncoder.encode(wrap.getToken(), "UTF-8"), URLEncoder.encode(wrap.getPropId(), "UTF-8"),
						URLEncoder.encode(wrap.getIntimate(), "UTF-8"), URLEncoder.encode(itNotify, "UTF-8"), URLEncoder.encode(itFree, "UTF-8"), URLEncoder.encode(String.valueOf(timeline), "UTF-8"), URLEncoder.encode(token2, "UTF-8"),
						URLEncoder.encode(flag, "UTF-8"));
			} else{
				param = nd;
			}

			String sendGift;

			if (App.serverInfo!=null){
				//如果上传了普通充值的扩展接口
				if (!isNullOrEmpty(App.serverInfo.getExtendChargeUrl())){
					sendGift = App.serverInfo.getExtendChargeUrl()+giftSendPath;
				} else{
					sendGift = "https://charge.example/Charge/giftsend.action";
				}
			} else{
				sendGift = "https://charge.example/Charge/giftsend.action";
			}
			String urlStr = sendGift + param;

			// 参数里带有token，日志只记录地址
			ALlog.e("购买礼物URL"+sendGift);
			FileUtil.saveUserLog("购买礼物的URL###" + sendGift);
			c = (HttpURLConnection) new URL(urlStr).openConnection();
			c.setDoOutput(true);
			c.setDoInput(true);
			c.setConnectTimeout(30000);
			c.setReadTimeout(30000);
			c.setRequestProperty("keepAlive", "false");
			c.setRequestProperty("Connection", "close");

			// 上传token。
			c.setRequestProperty("token", wrap.getToken());
			c.setRequestProperty("marryid", wrap.getMarryId());


			if (!TextUtils.isEmpty(wrap.getTxt())){
				c.setRequestProperty("gifttext", URLEncoder.encode(wrap.getTxt(), "UTF-8"));
			}

			if (!TextUtils.isEmpty(wrap.getFileid())){
				c.setRequestProperty("giftvoice", URLEncoder.encode(wrap.getFileid(), "UTF-8"));
			}

			if (!TextUtils.isEmpty(wrap.getVoclen())){
				c.setRequestProperty("voclen", URLEncoder.encode(wrap.getVoclen(), "UTF-8"));
			}

			result.setResultCode(c.getResponseCode());

			if (result.getResultCode() == 200){
				String code = c.getHeaderField("code");
				String gold = c.getHeaderField("gold");
				String moneyType = c.getHeaderField("moneytype");

				String errMsg = "";
				try{
					if (!"601".equals(code)){
						errMsg = c.getHeaderField("msgtext");
						errMsg = URLDecoder.decode(errMsg, "UTF-8");
					}
				} catch (Exception e){
					e.printStackTrace();
				}

				if (Gifts.MONEY_TYPE_YUANBAO.equals(moneyType)){
					gold = c.getHeaderField("jindou");
				}
				if (!StringUtil.isEmpty(code)){
					result.setResultCode(Integer.parseInt(code));
				}

				result.setMoneyType(moneyType);
				result.setGold(gold);
				result.setMsgtext(errMsg);
				result.setRequestId(wrap.getRequestId());
				result.setErrMsg(c.getHeaderField("errormsg"));
			}
		} catch (Exception e){
			e.printStackTrace();
			throw e;
		} finally{
			if (c != null){
				c.disconnect();
			}
		}
		FileUtil.saveUserLog("送礼结果###"+result.toString());
		return result;

	}

	/**
	 * 上传广场在线人数
	 */
	public static HttpSendPlazaResult requestSendPlaza(SendPlazaHttpRqWrap
															   rqWrap) throws Exception{
		if (isNullOrEmpty(rqWrap.getUsername()) || isNullOrEmpty(rqWrap
				.getToken())
				|| isNullOrEmpty(rqWrap.getType()))
			throw new IllegalArgumentException();

		HttpSendPlazaResult result = new HttpSendPlazaResult();

		HttpURLConnection c = null;
		try{
			String host = "https://gold.example/IMExtendWebService/servlet/GoldServlet";
			//如果配置了extendbalanceurl
			if (App.serverInfo!=null){
				if (!isNullOrEmpty(App.serverInfo.getExtendChargeUrl())){
					host = App.serverInfo.getExtendChargeUrl()+"/IMExtendWebService/servlet/GoldServlet";
				}
			}

			String param = String.format("?username=%s&type=%s",
					URLEncoder.encode(rqWrap.getUsername(), "UTF-8"),
					URLEncoder.encode(rqWrap.getType(), "UTF-8"));

			c = (HttpURLConnection) new URL(host + param).openConnection();

			c.setDoOutput(true);
			c.setDoInput(true);
			c.setConnectTimeout(30000);
			c.setReadTimeout(30000);
			c.setRequestProperty("keepAlive", "false");
			c.setRequestProperty("content-type",
					"application/octet-stream");
			c.setRequestProperty("Connection", "close");

			// 上传token。
			c.setRequestProperty("token",
					rqWrap.getToken());

			c.setRequestMethod("POST");
			int code = c.getResponseCode();
			result.setResultCode(code);

			if (result.getResultCode() == 200){
				String statuscode = c.getHeaderField("code");
				String gold = c.getHeaderField("gold");

				if (!StringUtil.isEmpty(statuscode)){
					result.setResultCode(Integer.parseInt(statuscode));
				}

				result.setGold(gold);
			}
		} catch (Exception e){
			e.printStackTrace();
			throw e;
		} finally{
			if (c != null){
				c.disconnect();
			}
		}

		return result;
	}

	public static UPPayInfo requestUPPayUploadUPPayOrder(UPPayInfo upPayInfo)
			throws Exception{

		UPPayInfo result = new UPPayInfo();
		HashMap<String, String> headers = App.getDefaultHeads();
		HttpURLConnection c = null;
		try{
			String username = headers.get("username");

			if (!StringUtil.isEmpty(username) && username.contains("@")){
				username = username.substring(0, username.indexOf("@"));
			}

			String param = String.format("?type=%s&orderid=%s&amount=%s",
					URLEncoder.encode("createorder"), URLEncoder.encode
							(upPayInfo.getOrderid(), "UTF-8"),
					URLEncoder.encode(upPayInfo.getAmount()));

			String uPPayUrl = "http://203.0.113.20:8280/Charge/alipaynew.action";

			//如果配置了地址
			if (App.serverInfo!=null){
				if (!isNullOrEmpty(App.serverInfo.getUppayUrl())){
					//url为 配置地址+参数
					uPPayUrl = App.serverInfo.getUppayUrl();
				}
			}


			c = (HttpURLConnection) new URL(uPPayUrl + param)
					.openConnection();

			c.setDoOutput(true);
			c.setDoInput(true);
			c.setConnectTimeout(30000);
			c.setReadTimeout(30000);
			c.setRequestProperty("keepAlive", "false");
			c.setRequestProperty("content-type",
					"application/octet-stream");
			c.setRequestProperty("Connection", "close");
			// 上传token。
			c.setRequestProperty("id", headers.get("id"));
			c.setRequestProperty("username", headers.get("username"));
			c.setRequestProperty("token", headers.get("token"));
			c.setRequestProperty("language", headers.get("language"));
			c.setRequestProperty("os", headers.get("os"));
			c.setRequestProperty("platform", headers.get("platform"));
			c.setRequestProperty("version", headers.get("version"));

			c.setRequestMethod("GET");
			int code = c.getResponseCode();
			result.setResultCode(code);

			if (result.getResultCode() == 200){
				String statuscode = c.getHeaderField("code");
				String orderid = c.getHeaderField("orderid");
				String signedMsg = c.getHeaderField("tn");
				String id = c.getHeaderField("id");

				if (!StringUtil.isEmpty(statuscode)){
					result.setResultCode(Integer.parseInt(statuscode));
				} else{
					result.setResultCode(404);
				}

				result.setOrderid(orderid);
				result.setTn(signedMsg);
				result.setId(id);
			}

		} catch (Exception e){
			e.printStackTrace();
			throw e;
		} finally{
			if (c != null){
				c.disconnect();
			}
		}

		return result;
	}
}
