package net.calnovan;

import android.text.TextUtils;
import android.util.Log;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.android.AndroidNetUtils;
import com.elvavan.cnmeach.module.account.AccountManager;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import net.dalrira.DateRecords;
import net.dalrira.GoogleChargeHttpResultWrap;
import net.dalrira.GoogleChargeHttpRqWrap;
import net.dalrira.RankingUser;
import net.dalrira.VersionConfig;

public final class HttpDataHelper {
	private static String TAG = HttpDataHelper.class.getSimpleName();
	private static String bagPath = "/Charge/bag.action";

	/*
	 * 创建新充值
	 */
	public static GoogleChargeHttpResultWrap requestUploadYeepayOrder(
			GoogleChargeHttpRqWrap requestData) throws Exception {
		if (isNullOrEmpty(requestData.getToken())
				|| isNullOrEmpty(requestData.getProductId())
				|| isNullOrEmpty(requestData.getOrderId())
				|| isNullOrEmpty(requestData.getUsername())) {
			throw new IllegalArgumentException();
		}

		GoogleChargeHttpResultWrap yeepayHttpResultWrap = new GoogleChargeHttpResultWrap();

		HttpURLConnection connection = null;
		try {
			String userName = requestData.getUsername();
			if (userName.contains("@")) {
				userName = userName.substring(0, userName.indexOf("@"));
			}
			String encoded_payload = String
					.format("?username=%s&token=%s&type=%s&orderid=%s&productid=%s&downfrom=%s",
							URLEncoder.encode(userName, "UTF-8"),
							URLEncoder.encode(requestData.getToken(), "UTF-8"),
							URLEncoder.encode("createorder"),
							URLEncoder.encode(requestData.getOrderId()),
							URLEncoder.encode(requestData.getProductId()),
							URLEncoder.encode(App.downLoadUrl));

			String callbackUrlValue = (App.serverInfo != null && !isNullOrEmpty(App.serverInfo
					.getChargeCallbackUrl())) ? App.serverInfo.getChargeCallbackUrl()
					: "http://203.0.113.69:8280/Charge/yeepay.action";
			URL url = new URL(callbackUrlValue + encoded_payload);

			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("keepAlive", "false");// keepAlive,
																// true(打开),
																// false(关闭)
			connection.setRequestProperty("content-type",
					"application/octet-stream");
			connection.setRequestProperty("Connection", "close");
			connection.setRequestProperty("token", requestData.getToken());
			HashMap<String, String> baseRequestParams = App.getDefaultHeads();
			connection.setRequestProperty("id", baseRequestParams.get("id"));
			connection.setRequestProperty("username",
					baseRequestParams.get("username"));
			connection.setRequestProperty("token",
					baseRequestParams.get("token"));
			connection.setRequestProperty("language",
					baseRequestParams.get("language"));
			connection.setRequestProperty("os", baseRequestParams.get("os"));
			connection.setRequestProperty("platform",
					baseRequestParams.get("platform"));
			connection.setRequestProperty("version",
					baseRequestParams.get("version"));
			connection.setRequestMethod("POST");

			yeepayHttpResultWrap.setResultCode(connection.getResponseCode());

			String orderid = connection.getHeaderField("orderid");
			if (yeepayHttpResultWrap.getResultCode() == HttpURLConnection.HTTP_OK) {
				String code = connection.getHeaderField("code");
				if (!StringUtil.isEmpty(code)) {
					yeepayHttpResultWrap.setResultCode(Integer.parseInt(code));
				} else {
					yeepayHttpResultWrap.setResultCode(404);
				}
			}

			if (orderid != null) {
				yeepayHttpResultWrap.setOrderId(orderid);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return yeepayHttpResultWrap;
	}

	/**
	 * 数据转移
	 */
	public static void transDataRequest(String userName, String token) {
		String transUrl = (App.serverInfo != null && !isNullOrEmpty(App.serverInfo
				.getExtendChargeUrl())) ? App.serverInfo.getExtendChargeUrl()
				+ "/Charge/yuanbao.action"
				: "http://203.0.113.68:8280/Charge/yuanbao.action";

		try {
			String encoded_payload = String.format("?username=%s",
					URLEncoder.encode(userName, "UTF-8"));

			URL url = new URL(transUrl + encoded_payload);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			urlConnection.setRequestProperty("keepAlive", "false");// keepAlive,
																	// true(打开),
																	// false(关闭)
			urlConnection.setRequestProperty("content-type",
					"application/octet-stream");
			urlConnection.setRequestProperty("Connection", "close");
			urlConnection.setRequestProperty("token", token);
			urlConnection.setRequestProperty("username", userName);

			int responseCode = urlConnection.getResponseCode();

			if (HttpURLConnection.HTTP_OK == responseCode) {
				String code = urlConnection.getHeaderField("code");
				if (!TextUtils.isEmpty(code)
						&& (code.equals("200") || code.equals("605"))) {
					AccountManager.setDataTransed(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 亲密好友
	 */
	public static void transIntimateFriendRequest(String userName, String token) {
		String transUrl = (App.serverInfo != null && !isNullOrEmpty(App.serverInfo
				.getInithotusers())) ? App.serverInfo.getInithotusers()
				: "http://203.0.113.68:8080/IMExtendWebService/servlet/InitHotFriendServlet";

		try {
			String encoded_payload = String.format("?username=%s",
					URLEncoder.encode(userName, "UTF-8"));

			URL url = new URL(transUrl + encoded_payload);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			urlConnection.setRequestProperty("keepAlive", "false");// keepAlive,
																	// true(打开),
																	// false(关闭)
			urlConnection.setRequestProperty("content-type",
					"application/octet-stream");
			urlConnection.setRequestProperty("Connection", "close");
			urlConnection.setRequestProperty("token", token);
			urlConnection.setRequestProperty("username", userName);

			int responseCode = urlConnection.getResponseCode();

			if (HttpURLConnection.HTTP_OK == responseCode) {
				String code = urlConnection.getHeaderField("code");
				if (!TextUtils.isEmpty(code) && code.equals("200")) {
					AccountManager.setIntimateFriend(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void commitPushUserIdRequest() {
	}

	/*********
	 * App注册流程统计
	 */
	public static void updateRegisterStep(String type, String imei,
			String mac, String step) {
		HttpURLConnection urlConnection = null;
		try {
			String encoded_payload = String
					.format("imei=%s&mac=%s&downfrom=%s&version=%s&type=%s&step=%s&os=android",
							URLEncoder.encode(imei, "UTF-8"),
							URLEncoder.encode(mac, "UTF-8"),
							URLEncoder.encode(App.downLoadUrl, "UTF-8"),
							URLEncoder.encode(App.curVersion, "UTF-8"),
							URLEncoder.encode(type, "UTF-8"),
							URLEncoder.encode(step, "UTF-8"));
			String registerUrl = VersionConfig.REGISTER_STAT_URL
					+ encoded_payload;
			HashMap<String, String> baseRequestParams = new HashMap<String, String>();
			Log.e(TAG, "注册 url: " + registerUrl);
			urlConnection = AndroidNetUtils
					.buildHttpUrlConnectionUsingGetMethod(registerUrl,
							baseRequestParams);
			int responseCode = urlConnection.getResponseCode();
			if(responseCode == 200){
				AccountManager.setActiveSuccess();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				urlConnection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*********
	 * xml 处理
	 */
	private static String readElementText(XmlReader xmlReader)
			throws IOException {
		String elementName = xmlReader.getName();
		StringBuffer sb = new StringBuffer("");

		int nextTag = xmlReader.next();
		while (!elementName.equals(xmlReader.getName())) {
			// 4 is the text event
			if (nextTag == 4) {
				sb.append(xmlReader.getText());
			}
			nextTag = xmlReader.next();
		}
		return sb.toString();
	}

	// 附近的人数据格式
	public static class NearbyUserDataWrap {
		public ArrayList<DateRecords> users = new ArrayList<DateRecords>();
		public int begin = 0;
		public int end = 0;
		public boolean hasMore = false;
	}

	// 排行榜用户列表
	public static class RankUserListDataWrap {
		public ArrayList<RankingUser> rankUsers = new ArrayList<RankingUser>();
	}
}
