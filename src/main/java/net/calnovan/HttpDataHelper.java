package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.android.AndroidNetUtils;
import com.elvavan.cnmeach.common.view.cacheimage.Md5;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.orhanobut.logger.Logger;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import net.dalrira.Account;
import net.dalrira.VersionConfig;

public final class HttpDataHelper {
	public static final String TASK_SHARE_WEIBO = "WEIBO";
	public static final String TASK_SHARE_WEIXIN = "WEIXIN";
	public static final String TASK_SHARE_QQ = "QQ";
	public static final String UPPAY_SERVERLET_SUFIX = "/pay/unionpay/action/purchase.php";
	private static String NEARBY_USERS_SUFIX = "/IMExtendWebService/servlet/NearbyUsersServlet?username=%s&begin=%d&end=%d&sex=%s";
	private static String homePageUsersPath = "/IMExtendWebService/servlet/HomePageUsersServlet?count=%d&sex=%s";
	private static String giftSendPath = "/Charge/giftsend.action";
	private static String bagPath = "/Charge/bag.action";
	private static String PROPS_BUY_SUFIX = "/Charge/propsbuy.action";
	private static String GOOGLE_CHARGE_SUFIX = "/IMExtendWebService/servlet/GoogleChargeServlet";
	private static String AWARD_SUFIX = "/IMExtendWebService/servlet/AwardServlet";
	private static String APPOINT_SUFIX = "/IMExtendWebService/servlet/AppointServlet";
	private static String lbsServletPath = "/IMExtendWebService/servlet/LbsServlet";
	public static final String DES_KEY = "changeme";
	public static final String YEE_PAY_SERVERLET_SUFIX = "/Charge/yeepay.action";
	public static final String ALIPAY_SERVERLET_SUFIX = "/Charge/alipaynew.action";
	public static final String CHINA_MOBILE_SUFIX = "/Charge/chinamoblie.action";
	public static final String CHINA_UNICOM_SUFIX = "/Charge/unioncom.action";
	public static final String WEIXIN_SERVERLET_SUFIX = "/Charge/weixin.action";
	public static final String WEIXIN_SERVERLET_SUFIX_GOOGLE = "/Charge/weixin2.action";
	public static final String YEE_PAY_SERVERLET_URL = "http://203.0.113.69:8280/Charge/yeepay.action";
	public static final String ALIPAY_SERVERLET_URL = "http://203.0.113.69:8280/Charge/alipaynew.action";
	public static final String CHINA_MOBILE_SERVERLET_URL = "http://203.0.113.69:8280/Charge/unioncom.action";
	public static final String CHINA_UNICOM_SERVERLET_URL = "http://203.0.113.69:8280/Charge/chinamoblie.action";
	public static final String SEND_GIFT_URL = "https://pay-b.example/Charge/giftsend.action";
	public static final String BUY_GIFT_TO_PACKAGE_URL = "http://203.0.113.69:8280/Charge/bag.action";
	public static final String BUY_PRIVILEGE_URL = "http://203.0.113.69:8280/Charge/propsbuy.action";
	public static final String WEIXIN_SERVERLET_URL = "http://203.0.113.69:8280/Charge/weixin.action";
	public static final String WEIXIN_SERVERLET_URL_GOOGLE = "http://203.0.113.69:8280/Charge/weixin2.action";
	public static final String GOOGLE_CHARGE_URL = "https://pay-a.example/IMExtendWebService/servlet/GoogleChargeServlet";
	public static final String TRANS_DATA_URL = "http://203.0.113.68:8280/Charge/yuanbao.action";
	public static final String INTIMATE_FRIEND_URL = "http://203.0.113.68:8080/IMExtendWebService/servlet/InitHotFriendServlet";
	public static final String DATE_RECORD_URL = "http://203.0.113.68:8080/IMExtendWebService/servlet/AppointServlet";
	public static String GET_MISSION_AWARDS_SUFIX = "/Charge/task.action";
	public static String GET_MISSION_AWARDS_URL = "http://203.0.113.69:8280/Charge/task.action";
	public static String GET_RANK_LIST_SUFIX = "/ranking";
	public static String GET_RANK_LIST_URL = "http://203.0.113.62:5759";
	public static String NEW_GET_REWARD_TASK_SUFIX = "/Task/reward.action";
	public static String NEW_GET_REWARD_TASK = "http://203.0.113.69:8480/Task/reward.action";
	public static String NEW_FINISH_SHARE_TASK_SUFIX = "/Task/share.action";
	public static String NEW_FINISH_SHARE_TASK = "http://203.0.113.69:8480/Task/share.action";
	public static final String GET_NEARBY_USERS_URL = "http://203.0.113.68:8080/IMExtendWebService/servlet/NearbyUsersServlet?username=%s&begin=%d&end=%d&sex=%s";
	public static final String GET_HOME_PAGE_USERS_URL = "http://203.0.113.68:8080/IMExtendWebService/servlet/HomePageUsersServlet?count=%d&sex=%s";
	public static final String GOLD_AWARD_URL = "https://pay-a.example/IMExtendWebService/servlet/AwardServlet";
	public static String BASE_ROST_URL = "http://203.0.113.62:5759/roster";
	public static final String LBS_SERVERLET_URL = "http://203.0.113.68:28080/IMExtendWebService/servlet/LbsServlet";
	public static final String TAKEOFF_GOLD_URL = "https://pay-a.example/IMExtendWebService/servlet/GoldServlet";

	private static String TAG = HttpDataHelper.class.getSimpleName();
	private static String LOCATION_ADDRESS;

	private static double LATITUDE = -1;
	private static double LONGITUDE = -1;

	private static boolean isNullOrEmpty(String string) {
		if (string == null || "".equals(string)) {
			return true;
		}
		return false;
	}

	public static void activateUserRequest(String url, String imei, String mac) {
		Account account = App.myAccount;
		String jid = "";
		if (account != null) {
			jid = account.getUsername();
		}

		HttpURLConnection conn = null;
		try {
			String key = StringUtil.getStringRandom(6);
			String args = "";
			if (TextUtils.isEmpty(jid)) {
				args = String.format(
						"&imei=%s&mac=%s&downfrom=%s&version=%s&os=%s&key=%s&sign=%s",
						URLEncoder.encode(imei, "UTF-8"),
						URLEncoder.encode(mac, "UTF-8"),
						URLEncoder.encode(App.downLoadUrl, "UTF-8"),
						URLEncoder.encode(App.curVersion, "UTF-8"),
						URLEncoder.encode("android", "UTF-8"),
						URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(
								Md5.encode(Md5.encode(imei + "SIGN_SALT_PLACEHOLDER")
										+ key), "UTF-8"));
			} else {
				args = String
						.format("&imei=%s&mac=%s&downfrom=%s&version=%s&os=%s&key=%s&sign=%s&username=%s",
								URLEncoder.encode(imei, "UTF-8"),
								URLEncoder.encode(mac, "UTF-8"),
								URLEncoder.encode(App.downLoadUrl,
										"UTF-8"),
										URLEncoder.encode(App.curVersion, "UTF-8"),
										URLEncoder.encode("android", "UTF-8"), URLEncoder
										.encode(key, "UTF-8"), URLEncoder
										.encode(Md5.encode(Md5.encode(imei
												+ "SIGN_SALT_PLACEHOLDER")
												+ key), "UTF-8"), URLEncoder
												.encode(jid, "UTF-8"));
			}
			String activateUrl = VersionConfig.STATISTICS_URL + args;

			Logger.d("-activateUserRequest-url--" + activateUrl);
			conn = AndroidNetUtils.buildHttpUrlConnectionUsingGetMethod(
					activateUrl, new HashMap<String, String>());
			if (conn.getResponseCode() == 200) {
				AccountManager.setActiveSuccess();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private static ArrayList<User> parseUsers(String xml) {
		ArrayList<User> users = new ArrayList<User>();
		if (TextUtils.isEmpty(xml))
			return users;

		if (!xml.contains("<users>"))
			return users;
		xml = xml.substring(7);

		if (!xml.contains("/>"))
			return users;

		int index = xml.lastIndexOf("/>");
		String userStr = xml.substring(0, index);
		String[] userArray = userStr.split("/>");

		// only the first three users are read
		for (int i = 0; i < userArray.length; i++) {
			if (i > 2)
				break;
			User user = new User();
			if (userArray[i].contains("nick=")) {
				int start = userArray[i].indexOf("nick=");
				int end = userArray[i].length() - 1;
				user.setNick(userArray[i].substring(start + 6, end));
			}

			int start = 0, end = 0;
			if (userArray[i].contains("username=")) {
				start = userArray[i].indexOf("username=");
				start += 10;
			}

			if (userArray[i].contains(" nick=")) {
				end = userArray[i].indexOf(" nick=");
			}
			if (start == 0 || end == 0) {
			} else {
				user.setJid(userArray[i].substring(start, end - 1));
			}

			users.add(user);
		}

		return users;
	}

}
