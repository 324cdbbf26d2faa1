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
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.FileUtil;
import net.dalrira.Activitys;
import net.dalrira.GetActivitysResult;
import net.dalrira.Gifts;
import net.dalrira.HttpSendGiftResult;
import net.dalrira.MissionHttpRqWrap;
import net.dalrira.SendGiftHttpRqWrap;
import org.xmlpull.v1.XmlPullParser;
import com.elvavan.cnmeach.common.util.NumericUtils;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import net.dalrira.BuyPrivilegeHttpRqWrap;
import net.dalrira.BuyPrivilegeResult;
import net.dalrira.ConsumePackage;
import net.dalrira.GetSystemAwardResult;
import net.dalrira.GoldAwardHttpRqWrap;
import net.dalrira.GoogleChargeHttpResultWrap;
import net.dalrira.GoogleChargeHttpRqWrap;
import net.dalrira.ServerInfo;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import net.dalrira.DateRecords;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.GetMissionResult;
import net.dalrira.HttpRqWrap;
import net.dalrira.Mission;
import net.dalrira.MissionAwardHttpRqWrap;
import net.dalrira.MyDateRecordDataWrap;
import com.elvavan.cnmeach.common.util.StringUtils;
import java.net.URLDecoder;
import net.dalrira.RankData;
import net.dalrira.RankingUser;
import net.dalrira.RecdownloadAppInfo;
import com.elvavan.cnmeach.common.util.roster.AlRosterParser;
import com.elvavan.cnmeach.common.util.roster.RosterListener;
import com.elvavan.cnmeach.common.view.cacheimage.IoUtils;
import net.dalrira.HttpSendPlazaResult;
import net.dalrira.SendPlazaHttpRqWrap;
import net.dalrira.UPPayInfo;
import com.elvavan.cnmeach.R;
import net.dalrira.UploadLbsInfoHttpWrap;
import net.dalrira.UploadLbsInfoResult;
import android.util.Log;

/**
 * All members are static and the class is final, so it is used without an instance. Each request
 * method opens its own HttpURLConnection, blocks in getResponseCode and disconnects in finally, so
 * one call can wait through the connect and read timeouts, 30 seconds apiece on most connections,
 * before it returns.
 */
public final class HttpDataHelper {
	public static final String TASK_SHARE_WEIBO = "WEIBO";
	public static final String TASK_SHARE_WEIXIN = "WEIXIN";
	public static final String TASK_SHARE_QQ = "QQ";
	public static final String UPPAY_SERVERLET_SUFIX = "/pay/unionpay/action/purchase.php";
	/**
	 * Path-and-query template appended to getExtendOther() in requestNearbyUsers; String.format
	 * fills its four slots in order with the user name, the begin index, the end index (toIndex +
	 * 1) and the sex filter, so the placeholder order has to stay as it is.
	 */
	private static String NEARBY_USERS_SUFIX = "/IMExtendWebService/servlet/NearbyUsersServlet?username=%s&begin=%d&end=%d&sex=%s";
	/**
	 * Template appended to getExtendOther() in requestHomePageUsers; %d takes the per-sex count
	 * and %s takes "male" or "female", one request per sex.
	 */
	private static String homePageUsersPath = "/IMExtendWebService/servlet/HomePageUsersServlet?count=%d&sex=%s";
	/**
	 * Relative paths appended to App.serverInfo.getExtendChargeUrl() (giftSendPath, bagPath,
	 * PROPS_BUY_SUFIX, GOOGLE_CHARGE_SUFIX, AWARD_SUFIX) or to getExtendOther() (APPOINT_SUFIX);
	 * lbsServletPath goes after getExtendLbs(). Each starts with "/", so a configured base ending
	 * in "/" would produce a double slash.
	 */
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
	/**
	 * Changing these public address constants does not move any request: the methods below write
	 * their default addresses as literals, and among the full URL constants only
	 * NEW_GET_REWARD_TASK, NEW_FINISH_SHARE_TASK, GET_RANK_LIST_URL and BASE_ROST_URL are read
	 * inside this class.
	 */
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
	/**
	 * These task and ranking addresses are public and not final, so other code may reassign them;
	 * the methods that use them read them at call time, so a reassignment takes effect on the next
	 * request.
	 */
	public static String GET_MISSION_AWARDS_SUFIX = "/Charge/task.action";
	public static String GET_MISSION_AWARDS_URL = "http://203.0.113.69:8280/Charge/task.action";
	public static String GET_RANK_LIST_SUFIX = "/ranking";
	/**
	 * Host and port only; requestRankList appends "/ranking" and the query itself, so this value
	 * must stay free of a path.
	 */
	public static String GET_RANK_LIST_URL = "http://203.0.113.62:5759";
	public static String NEW_GET_REWARD_TASK_SUFIX = "/Task/reward.action";
	public static String NEW_GET_REWARD_TASK = "http://203.0.113.69:8480/Task/reward.action";
	public static String NEW_FINISH_SHARE_TASK_SUFIX = "/Task/share.action";
    /**
     * Evaluated once during class initialisation, so a later change to NEW_FINISH_SHARE_TASK_SUFIX
     * does not alter this address; newFinishTaskRequest uses it only when getNewTaskUrl() is
     * empty.
     */
    public static String NEW_FINISH_SHARE_TASK = "http://203.0.113.69:8480" + NEW_FINISH_SHARE_TASK_SUFIX;
	/**
	 * Both templates still hold format placeholders and are not usable request addresses until
	 * passed through String.format with matching arguments.
	 */
	public static final String GET_NEARBY_USERS_URL = "http://203.0.113.68:8080/IMExtendWebService/servlet/NearbyUsersServlet?username=%s&begin=%d&end=%d&sex=%s";
	public static final String GET_HOME_PAGE_USERS_URL = "http://203.0.113.68:8080/IMExtendWebService/servlet/HomePageUsersServlet?count=%d&sex=%s";
	public static final String GOLD_AWARD_URL = "https://pay-a.example/IMExtendWebService/servlet/AwardServlet";
	/**
	 * Default roster endpoint, already including the roster path; requestRoster appends only the
	 * query string, and a non-empty getRosterUrl() replaces this value as a whole.
	 */
	public static String BASE_ROST_URL = "http://203.0.113.62:5759/roster";
	public static final String LBS_SERVERLET_URL = "http://203.0.113.68:28080/IMExtendWebService/servlet/LbsServlet";
	public static final String TAKEOFF_GOLD_URL = "https://pay-a.example/IMExtendWebService/servlet/GoldServlet";

	/**
	 * Log tag holding the simple class name; read by Log.e in updateRegisterStep.
	 */
	private static String TAG = HttpDataHelper.class.getSimpleName();
    /**
     * Full URL of the last location upload that got past the checks, token and coordinates
     * included; null until the first requestUploadLbsInfo call, then compared with each new URL so
     * an identical request is refused.
     */
    private static String LOCATION_ADDRESS = null;
	
	@SuppressWarnings("unused")
	private static double LATITUDE=-1;
    private static double LONGITUDE = -1.0;

	/**
	 * True for null or a zero-length string, the same test as TextUtils.isEmpty; a string of
	 * spaces counts as present, so such an argument passes the checks at the top of the request
	 * methods.
	 */
	private static boolean isNullOrEmpty(String string) {
		if (string == null || "".equals(string)) {
			return true;
		}
		return false;
	}

	/**
	 * Reports a device activation with IMEI, MAC, download channel, version and a signed random
	 * key, and marks the account active through AccountManager when the reply is HTTP 200. The
	 * user name from App.myAccount is added as the last parameter only when an account with a
	 * non-empty name exists. Nothing is returned; every failure is printed and swallowed.
	 */
	public static void activateUserRequest(String url, String imei, String mac) {
		Account account = App.myAccount;
		String jid = "";
		if (account != null) {
			jid = account.getUsername();
		}

		HttpURLConnection conn = null;
		try {
			// A new six-character random key per call; it is sent as key and also mixed into sign,
			// so each request's signature is bound to its own key.
			String key = StringUtil.getStringRandom(6);
			String args = "";
			if (TextUtils.isEmpty(jid)) {
				// Without a logged-in user name the username parameter is left out; otherwise the
				// same parameters are sent with username last. The string begins with "&" and no
				// "?" is added here, so the "?" has to come from VersionConfig.STATISTICS_URL.
				// sign is MD5 of (MD5 of imei plus a fixed salt) followed by key.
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
			// AndroidNetUtils builds a GET connection with the header map passed in, here empty,
			// so everything the server needs travels in the query.
			conn = AndroidNetUtils.buildHttpUrlConnectionUsingGetMethod(
					activateUrl, new HashMap<String, String>());
			// Only HTTP 200 marks activation; any other status, or an exception, leaves that flag
			// as it was.
			if (conn.getResponseCode() == 200) {
				AccountManager.setActiveSuccess();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// conn is still null when the failure happened before the connection was built, for
			// example in URLEncoder on a null argument; disconnect then throws
			// NullPointerException, which this inner catch prints so the finally block itself
			// cannot throw.
			try {
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Pulls at most three users out of a flat reply such as <users><user username="a1"
	 * nick="Bo"/>...</users> by string slicing, not with an XML parser. It returns an empty list
	 * for null or empty text, for text without "<users>", and for text without "/>". The layout is
	 * fixed: each element must hold username before nick, and nick must be its last attribute.
	 */
	private static ArrayList<User> parseUsers(String xml) {
		ArrayList<User> users = new ArrayList<User>();
		if (TextUtils.isEmpty(xml))
			return users;

		if (!xml.contains("<users>"))
			return users;
		// Drops seven characters, the length of "<users>", so the text has to begin with that tag
		// for the rest to start at the first user element.
		xml = xml.substring(7);

		if (!xml.contains("/>"))
			return users;

		// Everything from the last "/>" on, such as the closing </users>, is cut off before
		// splitting on "/>", so each array entry is one user element without its self-closing
		// mark.
		int index = xml.lastIndexOf("/>");
		String userStr = xml.substring(0, index);
		String[] userArray = userStr.split("/>");

		// only the first three users are read
		for (int i = 0; i < userArray.length; i++) {
			if (i > 2)
				break;
			User user = new User();
			// nick starts six characters after "nick=", skipping nick=" and its opening quote, and
			// ends one character before the end of the entry, dropping the closing quote; for the
			// entry <user username="a1" nick="Bo" that yields Bo.
			if (userArray[i].contains("nick=")) {
				int start = userArray[i].indexOf("nick=");
				int end = userArray[i].length() - 1;
				user.setNick(userArray[i].substring(start + 6, end));
			}

			int start = 0, end = 0;
			// username=" with its opening quote is ten characters, so start points at the first
			// character of the value; for <user username="a1" nick="Bo" start is 16.
			if (userArray[i].contains("username=")) {
				start = userArray[i].indexOf("username=");
				start += 10;
			}

			// end is the index of the space before nick=, so substring(start, end - 1) also drops
			// the closing quote of the user name; in the example above end is 19 and the jid
			// becomes a1.
			if (userArray[i].contains(" nick=")) {
				end = userArray[i].indexOf(" nick=");
			}
			// Either index left at 0 means its attribute was not found; the jid is then left
			// unset, but the user is still added with whatever nick was read.
			if (start == 0 || end == 0) {
			} else {
				user.setJid(userArray[i].substring(start, end - 1));
			}

			users.add(user);
		}

		return users;
	}


    /**
     * 发送打点信息
     *
     * @param id       用户名
     * @param version  客户端版本号
     * @param downfrom 渠道
     */
    public static void clickPointRequest(String id, String version, String downfrom) {
        // The request is sent only when at least one of the listed counters in App.settings is
        // non-zero, so nothing goes out while every listed counter is 0. This key list mirrors the
        // format arguments below; a key added to only one of the two places either never triggers
        // a send or is never reported.
        if (
                App.settings.getInt("class_duimian", 0) != 0 ||
                App.settings.getInt("class_message", 0) != 0 ||
                App.settings.getInt("class_plaza", 0) != 0 ||
                App.settings.getInt("class_find", 0) != 0 ||
                App.settings.getInt("class_my", 0) != 0 ||
                App.settings.getInt("class_ranking", 0) != 0 ||
                App.settings.getInt("class_near", 0) != 0 ||
                App.settings.getInt("class_ball", 0) != 0 ||
                App.settings.getInt("class_arriage_hall", 0) != 0 ||
                App.settings.getInt("class_sworn", 0) != 0 ||
                App.settings.getInt("class_org", 0) != 0 ||
                App.settings.getInt("class_room", 0) != 0 ||
                App.settings.getInt("class_fame_hall", 0) != 0 ||
                App.settings.getInt("class_honors_hall", 0) != 0 ||
                App.settings.getInt("class_actcenter", 0) != 0 ||
                App.settings.getInt("class_game", 0) != 0 ||
                App.settings.getInt("class_car", 0) != 0 ||
                App.settings.getInt("class_meet", 0) != 0 ||
                App.settings.getInt("class_personal_info", 0) != 0 ||
                App.settings.getInt("class_personal_auth", 0) != 0 ||
                App.settings.getInt("class_personal_gift", 0) != 0 ||
                App.settings.getInt("class_personal_honors", 0) != 0 ||
                App.settings.getInt("class_personal_fans", 0) != 0 ||
                App.settings.getInt("class_personal_relations", 0) != 0 ||
                App.settings.getInt("class_personal_albums", 0) != 0 ||
                App.settings.getInt("class_personal_task", 0) != 0 ||
                App.settings.getInt("class_personal_club", 0) != 0 ||
                App.settings.getInt("class_personal_props", 0) != 0 ||
                App.settings.getInt("class_personal_dressup", 0) != 0 ||
                App.settings.getInt("class_personal_mall", 0) != 0 ||
                App.settings.getInt("class_personal_set", 0) != 0 ||
                App.settings.getInt("class_home_auth", 0) != 0 ||
                App.settings.getInt("class_home_head_follow", 0) != 0 ||
                App.settings.getInt("class_home_marry", 0) != 0 ||
                App.settings.getInt("class_home_protect", 0) != 0 ||
                App.settings.getInt("class_home_master", 0) != 0 ||
                App.settings.getInt("class_home_sworn", 0) != 0 ||
                App.settings.getInt("class_home_gift", 0) != 0 ||
                App.settings.getInt("class_home_fans", 0) != 0 ||
                App.settings.getInt("class_home_glamour", 0) != 0 ||
                App.settings.getInt("class_home_gift_more", 0) != 0 ||
                App.settings.getInt("class_home_albums", 0) != 0 ||
                App.settings.getInt("class_home_honors", 0) != 0 ||
                App.settings.getInt("class_home_more", 0) != 0 ||
                App.settings.getInt("class_home_hobby", 0) != 0 ||
                App.settings.getInt("class_home_get_judge", 0) != 0 ||
                App.settings.getInt("class_home_ait", 0) != 0 ||
                App.settings.getInt("class_home_sendgift", 0) != 0 ||
                App.settings.getInt("class_home_judge", 0) != 0 ||
                App.settings.getInt("class_home_follow", 0) != 0 ||
                App.settings.getInt("class_home_teacher", 0) != 0 ||
                App.settings.getInt("class_home_notice", 0) != 0 ||
                App.settings.getInt("class_home_more_info", 0) != 0 ||
                App.settings.getInt("leyuan_interface", 0) != 0 ||
                App.settings.getInt("leyuan_drawpic", 0) != 0 ||
                App.settings.getInt("leyuan_adventure", 0) != 0 ||
                App.settings.getInt("leyuan_guesssong", 0) != 0 ||
                App.settings.getInt("leyuan_trueword", 0) != 0 ||
                        App.settings.getInt("class_wallet", 0) != 0 ||
                        App.settings.getInt("class_heart_channel", 0) != 0 ||
                        App.settings.getInt("class_new_user_gift", 0) != 0 ||
                        App.settings.getInt("class_recharge_award", 0) != 0 ||
                        App.settings.getInt("class_sex_chooice", 0) != 0 ||
                        App.settings.getInt("class_plaza_tab_top", 0) != 0 ||
                        App.settings.getInt("class_org_tab_top", 0) != 0 ||
                        App.settings.getInt("class_duimian_live", 0) != 0 ||
                        App.settings.getInt("class_dm_search", 0) != 0 ||
                        App.settings.getInt("class_dm_wawaji", 0) != 0 ||
                        App.settings.getInt("class_dm_voicelive", 0) != 0 ||
                        App.settings.getInt("class_dm_yueba", 0) != 0 ||
                        App.settings.getInt("class_dm_kge", 0) != 0 ||
                        App.settings.getInt("class_dm_shimen", 0) != 0 ||
                        App.settings.getInt("class_dm_plaza_shaixuan", 0) != 0 ||
                        App.settings.getInt("class_dm_plaza_prop", 0) != 0 ||
                        App.settings.getInt("class_dm_org_shaixuan", 0) != 0 ||
                        App.settings.getInt("class_dm_org_game", 0) != 0 ||
                        App.settings.getInt("class_dm_plaza_night_type", 0) != 0 ||
                        App.settings.getInt("class_shouye_ad", 0)!= 0 ||
                        App.settings.getInt("class_dm_modify_remarks", 0)!= 0 ||
                        App.settings.getInt("class_dm_sy_miyou", 0)!= 0 ||
                        App.settings.getInt("class_dm_miyou_xingbieshaixuan", 0)!= 0 ||
                        App.settings.getInt("class_dm_shenmihaoyou", 0)!= 0 ||
                        App.settings.getInt("class_dm_miyou_fasonggongbushenfen", 0)!= 0 ||
                        App.settings.getInt("class_dm_gongbushenfenqipao", 0)!= 0 ||
                        App.settings.getInt("class_dm_miyou_songlikanzhuye", 0)!= 0


                ) {
            // Declared before the try so the finally blocks can reach them; buffer and the two
            // streams stay null unless the reply is 200.
            StringBuffer sb = new StringBuffer();
            String line = null;
            BufferedReader buffer = null;
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            HttpURLConnection httpConn = null;
            // Seconds since the epoch as text; the same value feeds both the time header and the
            // sign header, so the two agree.
            String time = System.currentTimeMillis() / 1000 + "";
            try {
                // Arguments fill the %s slots strictly by position, and several query names differ
                // from their settings keys: class_ranking is sent as bottom_list, class_near as
                // find_around, class_game as quiz, class_wallet as my_wallet, class_new_user_gift
                // as xslb and class_shouye_ad as home_ad. Adding a counter therefore means adding
                // its query name and its argument at the same position. The last seven counters
                // are passed as int instead of strings; %s prints them the same way.
                String reg = String
                        .format("?os=Android&username=%s&version=%s&downfrom=%s&duiman=%s&bottom_message=%s&bottom_plaza=%s&bottom_find=%s&bottom_my=%s&bottom_list=%s&find_around=%s&find_ball=%s&find_arriage_hall=%s&find_sworn=%s&find_org=%s&find_room=%s&find_fame_hall=%s&find_honors_hall=%s&find_actcenter=%s&quiz=%s&find_car=%s&meet=%s&personal_info=%s&personal_auth=%s&personal_gift=%s&personal_honors=%s&personal_fans=%s&personal_relations=%s&personal_albums=%s&personal_task=%s&personal_club=%s&personal_props=%s&personal_dressup=%s&personal_mall=%s&personal_set=%s&home_auth=%s&home_head_follow=%s&home_marry=%s&home_protect=%s&home_master=%s&home_sworn=%s&home_gift=%s&home_fans=%s&home_glamour=%s&home_gift_more=%s&home_albums=%s&home_honors=%s&home_more=%s&home_hobby=%s&home_get_judge=%s&home_ait=%s&home_sendgift=%s&home_judge=%s&home_follow=%s&home_teacher=%s&home_notice=%s&home_more_info=%s&my_wallet=%s&leyuan_interface=%s&leyuan_drawpic=%s&leyuan_adventure=%s&leyuan_guesssong=%s&leyuan_trueword=%s&heart_channel=%s&xslb=%s&czyj=%s&xbsx=%s&dbdgc=%s&dbbhtab=%s&dmzb=%s&dm_search=%s&dm_wawaji=%s&dm_voicelive=%s&dm_yueba=%s&dm_kge=%s&dm_shimen=%s&dm_plaza_shaixuan=%s&dm_plaza_prop=%s&dm_org_shaixuan=%s&dm_org_game=%s&dm_plaza_night_type=%s&home_ad=%s&modify_remarks=%s&sy_miyou=%s&miyou_xingbieshaixuan=%s&shenmihaoyou=%s&miyou_fasonggongbushenfen=%s&gongbushenfenqipao=%s&miyou_songlikanzhuye=%s",
                                id,
                                version,
                                downfrom,
                                App.settings.getInt("class_duimian", 0)+"",
                                App.settings.getInt("class_message", 0)+"",
                                App.settings.getInt("class_plaza", 0)+"",
                                App.settings.getInt("class_find", 0)+"",
                                App.settings.getInt("class_my", 0)+"",
                                App.settings.getInt("class_ranking", 0)+"",
                                App.settings.getInt("class_near", 0)+"",
                                App.settings.getInt("class_ball", 0)+"",
                                App.settings.getInt("class_arriage_hall", 0)+"",
                                App.settings.getInt("class_sworn", 0)+"",
                                App.settings.getInt("class_org", 0)+"",
                                App.settings.getInt("class_room", 0)+"",
                                App.settings.getInt("class_fame_hall", 0)+"",
                                App.settings.getInt("class_honors_hall", 0)+"",
                                App.settings.getInt("class_actcenter", 0)+"",
                                App.settings.getInt("class_game", 0)+"",
                                App.settings.getInt("class_car", 0)+"",
                                App.settings.getInt("class_meet", 0)+"",
                                App.settings.getInt("class_personal_info", 0)+"",
                                App.settings.getInt("class_personal_auth", 0)+"",
                                App.settings.getInt("class_personal_gift", 0)+"",
                                App.settings.getInt("class_personal_honors", 0)+"",
                                App.settings.getInt("class_personal_fans", 0)+"",
                                App.settings.getInt("class_personal_relations", 0)+"",
                                App.settings.getInt("class_personal_albums", 0)+"",
                                App.settings.getInt("class_personal_task", 0)+"",
                                App.settings.getInt("class_personal_club", 0)+"",
                                App.settings.getInt("class_personal_props", 0)+"",
                                App.settings.getInt("class_personal_dressup", 0)+"",
                                App.settings.getInt("class_personal_mall", 0)+"",
                                App.settings.getInt("class_personal_set", 0)+"",
                                App.settings.getInt("class_home_auth", 0)+"",
                                App.settings.getInt("class_home_head_follow", 0)+"",
                                App.settings.getInt("class_home_marry", 0)+"",
                                App.settings.getInt("class_home_protect", 0)+"",
                                App.settings.getInt("class_home_master", 0)+"",
                                App.settings.getInt("class_home_sworn", 0)+"",
                                App.settings.getInt("class_home_gift", 0)+"",
                                App.settings.getInt("class_home_fans", 0)+"",
                                App.settings.getInt("class_home_glamour", 0)+"",
                                App.settings.getInt("class_home_gift_more", 0)+"",
                                App.settings.getInt("class_home_albums", 0)+"",
                                App.settings.getInt("class_home_honors", 0)+"",
                                App.settings.getInt("class_home_more", 0)+"",
                                App.settings.getInt("class_home_hobby", 0)+"",
                                App.settings.getInt("class_home_get_judge", 0)+"",
                                App.settings.getInt("class_home_ait", 0)+"",
                                App.settings.getInt("class_home_sendgift", 0)+"",
                                App.settings.getInt("class_home_judge", 0)+"",
                                App.settings.getInt("class_home_follow", 0)+"",
                                App.settings.getInt("class_home_teacher", 0)+"",
                                App.settings.getInt("class_home_notice", 0)+"",
                                App.settings.getInt("class_home_more_info", 0)+"",
                                App.settings.getInt("class_wallet", 0)+"",
                                App.settings.getInt("leyuan_interface", 0)+"",
                                App.settings.getInt("leyuan_drawpic", 0)+"",
                                App.settings.getInt("leyuan_adventure", 0)+"",
                                App.settings.getInt("leyuan_guesssong", 0)+"",
                                App.settings.getInt("leyuan_trueword", 0)+"",
                                App.settings.getInt("class_heart_channel", 0)+"",
                                App.settings.getInt("class_new_user_gift", 0)+"",
                                App.settings.getInt("class_recharge_award", 0)+"",
                                App.settings.getInt("class_sex_chooice", 0)+"",
                                App.settings.getInt("class_plaza_tab_top", 0)+"",
                                App.settings.getInt("class_org_tab_top", 0)+"",
                                App.settings.getInt("class_duimian_live", 0)+"",
                                App.settings.getInt("class_dm_search", 0)+"",
                                App.settings.getInt("class_dm_wawaji", 0)+"",
                                App.settings.getInt("class_dm_voicelive", 0)+"",
                                App.settings.getInt("class_dm_yueba", 0)+"",
                                App.settings.getInt("class_dm_kge", 0)+"",
                                App.settings.getInt("class_dm_shimen", 0)+"",
                                App.settings.getInt("class_dm_plaza_shaixuan", 0)+"",
                                App.settings.getInt("class_dm_plaza_prop", 0)+"",
                                App.settings.getInt("class_dm_org_shaixuan", 0)+"",
                                App.settings.getInt("class_dm_org_game", 0)+"",
                                App.settings.getInt("class_dm_plaza_night_type", 0)+"",
                                App.settings.getInt("class_shouye_ad", 0)+"",
                                App.settings.getInt("class_dm_modify_remarks", 0),
                                App.settings.getInt("class_dm_sy_miyou", 0),
                                App.settings.getInt("class_dm_miyou_xingbieshaixuan", 0),
                                App.settings.getInt("class_dm_shenmihaoyou", 0),
                                App.settings.getInt("class_dm_miyou_fasonggongbushenfen", 0),
                                App.settings.getInt("class_dm_gongbushenfenqipao", 0),
                                App.settings.getInt("class_dm_miyou_songlikanzhuye", 0)
                        );
                // reg begins with "?", so VersionConfig.clickPointUrl has to be a bare address
                // without its own query.
                String url = VersionConfig.clickPointUrl + reg;
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("time", time + "");
                // sign is MD5 of (MD5 of the time text followed by VersionConfig.ATTENTION_MD5),
                // computed from the same time string as the header above.
                headers.put("sign",
                        Md5.encode(Md5.encode(time + "") + VersionConfig.ATTENTION_MD5));
                httpConn = AndroidNetUtils.buildHttpUrlConnectionUsingGetMethod(
                        url, headers);
                // The counters are cleared as soon as the status is 200, before the body is read,
                // so an error while reading the body neither restores them nor stops the clear;
                // the body is read only to be logged.
                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    App.clearClickPoints();
                    Logger.d("打点发送成功--ID--" + id);
                    try {
                        inputStream = httpConn.getInputStream();
                        inputStreamReader = new InputStreamReader(
                                inputStream);
                        buffer = new BufferedReader(inputStreamReader);
                        while ((line = buffer.readLine()) != null)
                            sb.append(line);
                    } finally {
                        // Closed outermost wrapper first; each is null-checked because an
                        // exception in getInputStream or in a constructor leaves the later ones
                        // unassigned.
                        if (buffer != null) {
                            buffer.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                    Logger.d("打点发送结果--" + sb.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // httpConn is null if the failure came before the connection was built; the
                // NullPointerException from disconnect is caught and printed here.
                try {
                    httpConn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 忘记密码邮件，直接发到邮箱
     *
     * @param uname
     * @return
     */
    public static boolean forgotPasswordMail(String uname) {
        // Asks the extension server to send the password-reset mail for the given address and
        // returns true only when the HTTP status is 200 and the code header also parses to 200.
        // The default address is replaced by getExtendOther() plus the same servlet path when the
        // server configuration provides one.
        String url = "http://203.0.113.68:8080/IMExtendWebService/servlet/FindPasswordServlet";

        if (App.serverInfo != null
                && !isNullOrEmpty(App.serverInfo.getExtendOther())) {
            url = App.serverInfo.getExtendOther()
                    + "/IMExtendWebService/servlet/FindPasswordServlet";
        }
        HttpURLConnection httpConn = null;
        try {
            // uname must not be null: URLEncoder.encode then throws NullPointerException, which
            // neither catch below handles, so it reaches the caller instead of returning false.
            String encodeParams = String.format("?email=%s", URLEncoder.encode(uname, "UTF-8"));
            httpConn = (HttpURLConnection) new URL(url + encodeParams).openConnection();

            // 设置表单相关信息
            httpConn.setDoInput(true);
            // 连接超时：30秒
            httpConn.setConnectTimeout(30000);
            // 读取数据超时：30秒
            httpConn.setReadTimeout(30000);
            // The address is also sent in a header named body; no request body is written, so the
            // server receives it through both the email query parameter and that header.
            httpConn.setRequestProperty("keepAlive", "false");
            httpConn.setRequestProperty("content-type",
                    "application/octet-stream");
            httpConn.setRequestProperty("Connection", "close");
            httpConn.setRequestProperty("body", uname);
            boolean success = false;
            int statusCode = httpConn.getResponseCode();
            // Two checks must pass: the transport status and the server's own code header.
            if (HttpURLConnection.HTTP_OK == statusCode) {
                String statusCodeStr = httpConn.getHeaderField("code");
                // A missing or non-numeric code header is read through NumericUtils.parseInt with
                // 0 as the fallback; 0 fails the check below, so such a reply counts as failure
                // instead of throwing.
                int statusCodeInt = NumericUtils.parseInt(statusCodeStr, 0);
                if (HttpURLConnection.HTTP_OK == statusCodeInt) {
                    success = true;
                }
            }
            return success;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        // Reached after a malformed URL or an I/O failure, both printed; other runtime exceptions
        // are not caught and propagate.
        return false;
    }

    /**
     * True when every character is an ASCII digit, codes 48 ('0') through 57 ('9'), scanning from
     * the last character. An empty string returns true, so callers that need a number also test
     * length() > 0 or catch NumberFormatException; null throws NullPointerException. Length is not
     * checked, so "99999999999" passes here yet makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (chr < 48 || chr > 57)
                return false;
        }
        return true;
    }

    /**
     * Reports a completed share task for uid on taskId and channel. The outcome is not returned:
     * the method returns normally for any HTTP status, and encoding, URL or I/O failures reach the
     * caller because there is no catch, only a finally that disconnects.
     */
    public static void newFinishTaskRequest(String uid, String token, String taskId, String channel) throws Exception{
        String url = NEW_FINISH_SHARE_TASK;

        // getNewTaskUrl() is a base address; NEW_FINISH_SHARE_TASK_SUFIX is appended to it,
        // matching the default held in NEW_FINISH_SHARE_TASK.
        if (App.serverInfo != null
                && !isNullOrEmpty(App.serverInfo.getNewTaskUrl())) {
            url = App.serverInfo.getNewTaskUrl() + NEW_FINISH_SHARE_TASK_SUFIX;
        }
            // The user name is sent whole, including any part after "@", encoded as UTF-8.
            String encodeParams = String.format("?taskid=%s&channel=%s&username=%s",
                    taskId, channel, URLEncoder.encode(uid, "UTF-8"));
            HttpURLConnection httpConn = (HttpURLConnection) new URL(url + encodeParams).openConnection();

            // 设置表单相关信息
            httpConn.setDoInput(true);
            // 连接超时：30秒
            httpConn.setConnectTimeout(30000);
            // 读取数据超时：30秒
            httpConn.setReadTimeout(30000);
            httpConn.setRequestProperty("keepAlive", "false");
            httpConn.setRequestProperty("content-type",
                    "application/octet-stream");
            httpConn.setRequestProperty("Connection", "close");
            // The token goes in a header rather than the query.
            httpConn.setRequestProperty("token", token);
            try {
                // The finally disconnects on both a normal reply and an I/O failure from
                // getResponseCode; failures before openConnection leave no connection to close.
                int statusCode = httpConn.getResponseCode();
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    httpConn.getHeaderField("code");
                }
            } finally {
                httpConn.disconnect();
            }

    }

    /**
     * Fetches one activity's details as XML and fills a single Activitys from the child elements
     * of the first <item>, stopping at </item>. Unknown tags are ignored. It never returns null:
     * on a non-200 status, or after a printed URL or I/O error, the Activitys comes back as far as
     * it was filled.
     */
    public static Activitys requestActivityDetail(MissionHttpRqWrap httpRqWrap) {
        Activitys activitys = new Activitys();
        String data = "";
        URL url;
        InputStream input;
        HttpURLConnection conn = null;
        XmlReader xmlReader = null;
        try {
            String version = httpRqWrap.getVersion();
            // When the version text contains a V its first character is dropped, so "Vx.y" is sent
            // as v=x.y.
            if (version.contains("V")) {
                version = version.substring(1);
            }
            String username = httpRqWrap.getUsername();
            // Everything from the first "@" on is cut, so a jid like u123@im is sent as
            // username=u123.
            if (username.contains("@")) {
                int index = username.indexOf("@");
                username = username.substring(0, index);
            }
            // The query starts with "&" and no "?" is added, so
            // VersionConfig.REWARD_ACTIVITY_DETAIL_URL has to carry the "?" and any earlier
            // parameters. A null id, language or token makes URLEncoder throw
            // NullPointerException, which is not among the caught exceptions.
            data = "&id=" + URLEncoder.encode(httpRqWrap.getId(), "UTF-8") + "&v=" + URLEncoder.encode(version, "UTF-8") + "&lan=" + URLEncoder.encode(httpRqWrap.getLanguage(), "UTF-8") + "&username=" + URLEncoder.encode(username, "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8");
            String strUrl = VersionConfig.REWARD_ACTIVITY_DETAIL_URL + data;
            url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("keepAlive",
                    "false");
            conn.setRequestProperty("content-type",
                    "application/octet-stream");
            conn.setRequestProperty("Connection", "close");
            // Any status other than 200 skips parsing and returns the empty Activitys.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = conn.getInputStream();
                xmlReader = new XmlReader(input);
                String tag;
                // Events are read one at a time; readElementText consumes each field through its
                // end tag, so the next call to next() moves on to the following sibling instead of
                // re-reading text.
                while (true) {
                    xmlReader.next();
                    tag = xmlReader.getName();
                    // Events without a name are passed over; only named start tags are dispatched
                    // to the field setters, and unknown element names are ignored.
                    if (tag != null) {
                        if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("id")) {
                            activitys.setId((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("icon")) {
                            activitys.setIcon((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("name")) {
                            activitys.setName((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("typename")) {
                            activitys.setTypeName((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("condition")) {
                            activitys.setCondition((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("content")) {
                            activitys.setContent((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("rewarddes")) {
                            activitys.setRewarddes((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("begindate")) {
                            activitys.setBegindate((readElementText(xmlReader)));
                            System.out.println("时间戳是啥" + activitys.getBegindate());
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("deadline")) {
                            activitys.setDeadline((readElementText(xmlReader)));
                            System.out.println("时间戳是啥" + activitys.getDeadline());
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("now")) {
                            activitys.setNow((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("dateline")) {
                            activitys.setDateline((readElementText(xmlReader)));
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("stage")) {
                            // stage, stagetotal and status are set only for non-empty, all-digit
                            // text; anything else keeps the Activitys default. A digit string
                            // beyond int range still passes isNumeric and makes Integer.parseInt
                            // throw NumberFormatException, which neither catch handles.
                            String statusStr = readElementText(xmlReader);
                            if (statusStr != null && statusStr.length() > 0 && isNumeric(statusStr)) {
                                activitys.setStage(Integer.parseInt((statusStr)));
                            }
                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("stagetotal")) {
                            String statusStr = readElementText(xmlReader);
                            if (statusStr != null && statusStr.length() > 0 && isNumeric(statusStr)) {
                                activitys.setStagetotal(Integer.parseInt((statusStr)));
                            }

                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("status")) {
                            String statusStr = readElementText(xmlReader);
                            if (statusStr != null && statusStr.length() > 0 && isNumeric(statusStr)) {
                                activitys.setStatus(Integer.parseInt((statusStr)));
                            }

                        } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("redirect")) {
                            activitys.setRedirect((readElementText(xmlReader)));
                        }
                    }
                    // Checked after the dispatch; field end tags left by readElementText also
                    // reach this test, but only </item> ends the loop.
                    if (xmlReader.getType() == XmlPullParser.END_TAG && xmlReader.getName().equals("item")) {
                        break;
                    }
                }
                xmlReader.close();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

        }
        return activitys;
    }

    /**
     * Reads the activity list: each <item> becomes one Activitys, filled from its child elements
     * and added when its closing item event arrives, and </activity> ends the list. The list is
     * attached only after a 200 reply has been read through; on other statuses or after a printed
     * error the result keeps its initial state.
     */
    public static GetActivitysResult requestActivityList(MissionHttpRqWrap httpRqWrap) {
        GetActivitysResult result = new GetActivitysResult();
        Activitys activitys;
        ArrayList<Activitys> activitysList = new ArrayList<Activitys>();
        String data = "";
        URL url;
        InputStream input;
        HttpURLConnection conn = null;
        XmlReader xmlReader = null;
        try {
            String version = httpRqWrap.getVersion();
            if (version.contains("V")) {
                version = version.substring(1);
            }
            String username = httpRqWrap.getUsername();
            if (username.contains("@")) {
                int index = username.indexOf("@");
                username = username.substring(0, index);
            }
            // Same normalised version and short user name as requestActivityDetail; the query
            // again starts with "&", so VersionConfig.REWARD_ACTIVITY_URL supplies the "?".
            data = "&v=" + URLEncoder.encode(version, "UTF-8") + "&lan=" + URLEncoder.encode(httpRqWrap.getLanguage(), "UTF-8") + "&username=" + URLEncoder.encode(username, "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8");
            String strUrl = VersionConfig.REWARD_ACTIVITY_URL + data;
            url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("keepAlive",
                    "false");
            conn.setRequestProperty("content-type",
                    "application/octet-stream");
            conn.setRequestProperty("Connection", "close");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = conn.getInputStream();
                xmlReader = new XmlReader(input);
                String tag;
                while (true) {
                    xmlReader.next();
                    tag = xmlReader.getName();
                    // Each <item> start tag opens a new Activitys, filled by the inner loop until
                    // that item closes; anything outside items is read past.
                    if (tag != null && xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("item")) {
                        activitys = new Activitys();
                        while (true) {
                            xmlReader.next();
                            tag = xmlReader.getName();
                            // Nameless events are skipped with continue before any tag comparison.
                            if (tag == null)
                                continue;
                            if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("id")) {
                                activitys.setId(readElementText(xmlReader));

                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("icon")) {
                                activitys.setIcon((readElementText(xmlReader)));
                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("name")) {
                                activitys.setName((readElementText(xmlReader)));
                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("description")) {
                                activitys.setDescription((readElementText(xmlReader)));
                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("status")) {
                                // status is set only for non-empty, all-digit text, as in
                                // requestActivityDetail.
                                String statusStr = readElementText(xmlReader);
                                if (statusStr != null && statusStr.length() > 0 && isNumeric(statusStr)) {
                                    activitys.setStatus(Integer.parseInt(statusStr));
                                }
                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("redirect")) {
                                activitys.setRedirect((readElementText(xmlReader)));
                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("begindate")) {
                                activitys.setBegindate((readElementText(xmlReader)));
                            } else if (xmlReader.getType() == XmlPullParser.START_TAG && tag.equals("deadline")) {
                                activitys.setDeadline((readElementText(xmlReader)));
                            } else if (tag.equals("item")) {
                                activitysList.add(activitys);
                                break;
                            }
                        }
                    }
                    // </activity> ends the whole list; it is tested after every outer event,
                    // including the one that closed an item.
                    if (xmlReader.getType() == XmlPullParser.END_TAG && xmlReader.getName().equals("activity")) {
                        break;
                    }
                }
                // On other statuses, or after a caught error, getActivitysList() holds whatever
                // GetActivitysResult starts with.
                result.setActivitysList(activitysList);
                ALlog.e("" + xmlReader.buf.toString());
                xmlReader.close();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

        }
        return result;
    }



    /**
     * Buys a gift into the bag at bagPath on the charge server for the from/to pair and returns
     * the outcome read from reply headers. token, from, to and propId must be non-empty, otherwise
     * IllegalArgumentException is thrown before any network work. Failures are printed and
     * rethrown, so the result log at the end is written only for calls that got through without an
     * exception.
     */
    public static HttpSendGiftResult requestBuyGiftToPackage(SendGiftHttpRqWrap httpRqWrap) throws Exception {
        if (isNullOrEmpty(httpRqWrap.getToken()) || isNullOrEmpty(httpRqWrap.getFrom()) || isNullOrEmpty(httpRqWrap.getTo()) || isNullOrEmpty(httpRqWrap.getPropId())) {
            throw new IllegalArgumentException();
        }

        HttpSendGiftResult result = new HttpSendGiftResult();

        String data = "";
        URL url;
        HttpURLConnection conn = null;
        try {
            // The two flags become the literal texts true or false for the notify and free query
            // parameters.
            String notice = "";
            String free = "";
            if (httpRqWrap.isNotice()) {
                notice = "true";
            } else {
                notice = "false";
            }
            if (httpRqWrap.isFree()) {
                free = "true";
            } else {
                free = "false";
            }

            // The query is built in up to six forms and the last matching assignment wins: the
            // room form (roomid and giftcount), then with bagtype if set, then with bagtype and
            // bagid if a bag id is set. When both roomId and giftNum are empty the free form below
            // replaces them, using free instead of roomid and giftcount, with the same bagtype and
            // bagid additions. For example roomId and giftNum empty, bagtype "1" and no bag id
            // give ...&notify=true&free=false&bagtype=1.
            data = "?from=" + URLEncoder.encode(httpRqWrap.getFrom(), "UTF-8") + "&to=" + URLEncoder.encode(httpRqWrap.getTo(), "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8") + "&propid=" + URLEncoder.encode(httpRqWrap.getPropId(), "UTF-8") + "&intimate=" + URLEncoder.encode(httpRqWrap.getIntimate(), "UTF-8") + "&notify=" + URLEncoder.encode(notice, "UTF-8") + "&roomid=" + URLEncoder.encode(httpRqWrap.roomId, "UTF-8") + "&giftcount="
                    + URLEncoder.encode(httpRqWrap.giftNum, "UTF-8");

            if (!TextUtils.isEmpty(httpRqWrap.getBagtype())) {
                data = "?from=" + URLEncoder.encode(httpRqWrap.getFrom(), "UTF-8") + "&to=" + URLEncoder.encode(httpRqWrap.getTo(), "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8") + "&propid=" + URLEncoder.encode(httpRqWrap.getPropId(), "UTF-8") + "&intimate=" + URLEncoder.encode(httpRqWrap.getIntimate(), "UTF-8") + "&notify=" + URLEncoder.encode(notice, "UTF-8") + "&roomid=" + URLEncoder.encode(httpRqWrap.roomId, "UTF-8") + "&giftcount=" + URLEncoder.encode(httpRqWrap.giftNum, "UTF-8") + "&bagtype=" + URLEncoder.encode(httpRqWrap.getBagtype(), "UTF-8");
            }
            if (!TextUtils.isEmpty(httpRqWrap.getBagid())) {
                data = "?from=" + URLEncoder.encode(httpRqWrap.getFrom(), "UTF-8") + "&to=" + URLEncoder.encode(httpRqWrap.getTo(), "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8") + "&propid=" + URLEncoder.encode(httpRqWrap.getPropId(), "UTF-8") + "&intimate=" + URLEncoder.encode(httpRqWrap.getIntimate(), "UTF-8") + "&notify=" + URLEncoder.encode(notice, "UTF-8") + "&roomid=" + URLEncoder.encode(httpRqWrap.roomId, "UTF-8") + "&giftcount=" + URLEncoder.encode(httpRqWrap.giftNum, "UTF-8") + "&bagtype=" + URLEncoder.encode(httpRqWrap.getBagtype(), "UTF-8") + "&bagid=" + URLEncoder.encode(httpRqWrap.getBagid(), "UTF-8");
            }


            if (TextUtils.isEmpty(httpRqWrap.roomId) && TextUtils.isEmpty(httpRqWrap.giftNum)) {
                data = "?from=" + URLEncoder.encode(httpRqWrap.getFrom(), "UTF-8") + "&to=" + URLEncoder.encode(httpRqWrap.getTo(), "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8") + "&propid=" + URLEncoder.encode(httpRqWrap.getPropId(), "UTF-8") + "&intimate=" + URLEncoder.encode(httpRqWrap.getIntimate(), "UTF-8") + "&notify=" + URLEncoder.encode(notice, "UTF-8") + "&free=" + URLEncoder.encode(free, "UTF-8");

                if (!TextUtils.isEmpty(httpRqWrap.getBagtype())) {
                    data = "?from=" + URLEncoder.encode(httpRqWrap.getFrom(), "UTF-8") + "&to=" + URLEncoder.encode(httpRqWrap.getTo(), "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8") + "&propid=" + URLEncoder.encode(httpRqWrap.getPropId(), "UTF-8") + "&intimate=" + URLEncoder.encode(httpRqWrap.getIntimate(), "UTF-8") + "&notify=" + URLEncoder.encode(notice, "UTF-8") + "&free=" + URLEncoder.encode(free, "UTF-8") + "&bagtype=" + URLEncoder.encode(httpRqWrap.getBagtype(), "UTF-8");
                }
                if (!TextUtils.isEmpty(httpRqWrap.getBagid())) {
                    data = "?from=" + URLEncoder.encode(httpRqWrap.getFrom(), "UTF-8") + "&to=" + URLEncoder.encode(httpRqWrap.getTo(), "UTF-8") + "&token=" + URLEncoder.encode(httpRqWrap.getToken(), "UTF-8") + "&propid=" + URLEncoder.encode(httpRqWrap.getPropId(), "UTF-8") + "&intimate=" + URLEncoder.encode(httpRqWrap.getIntimate(), "UTF-8") + "&notify=" + URLEncoder.encode(notice, "UTF-8") + "&free=" + URLEncoder.encode(free, "UTF-8") + "&bagtype=" + URLEncoder.encode(httpRqWrap.getBagtype(), "UTF-8") + "&bagid=" + URLEncoder.encode(httpRqWrap.getBagid(), "UTF-8");
                }
            }


            // A non-empty getExtendChargeUrl() is used as the base with bagPath appended;
            // otherwise a literal default address already ending in that path is used.
            String cp = App.serverInfo != null && !isNullOrEmpty(App.serverInfo.getExtendChargeUrl()) ? (App.serverInfo.getExtendChargeUrl() + bagPath) : "http://203.0.113.10:8280/Charge/bag.action";

            cp += data;
            // the session token is masked before the URL is logged
            String logUrl = cp.replace(URLEncoder.encode(httpRqWrap.getToken(), "UTF-8"), "***");
            // Both the user log file and ALlog receive the masked logUrl; cp itself, which carries
            // the token, is not written to either.
            FileUtil.saveUserLog("购买礼物到背包的URL###" + logUrl);
            ALlog.e("购买礼物到背包的URL" + logUrl);
            url = new URL(cp);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("keepAlive", "false");
            conn.setRequestProperty("Connection", "close");
            // token is sent again as a header next to its query copy; marryid is sent as a header
            // too.
            conn.setRequestProperty("token", httpRqWrap.getToken());
            conn.setRequestProperty("marryid", httpRqWrap.getMarryId());

            // The optional gift text, voice file id and voice length go in headers, URL-encoded so
            // non-ASCII text arrives as %XX sequences; each header is sent only when its value is
            // non-empty.
            if (!TextUtils.isEmpty(httpRqWrap.getTxt()))
                conn.setRequestProperty("gifttext", URLEncoder.encode(httpRqWrap.getTxt(), "UTF-8"));
            if (!TextUtils.isEmpty(httpRqWrap.getFileid()))
                conn.setRequestProperty("giftvoice", URLEncoder.encode(httpRqWrap.getFileid(), "UTF-8"));
            if (!TextUtils.isEmpty(httpRqWrap.getVoclen()))
                conn.setRequestProperty("voclen", URLEncoder.encode(httpRqWrap.getVoclen(), "UTF-8"));

            // The HTTP status is stored first; on any status other than 200 the result keeps just
            // that code and no header fields.
            int code = conn.getResponseCode();
            result.setResultCode(code);
            if (result.getResultCode() == HttpURLConnection.HTTP_OK) {

                String errCode = conn.getHeaderField("code");

                String gold = conn.getHeaderField("gold");

                String moneytype = conn.getHeaderField("moneytype");

                // For MONEY_TYPE_YUANBAO the balance is taken from the jindou header instead of
                // gold, so result.gold holds the balance of whichever currency moneytype names.
                if (Gifts.MONEY_TYPE_YUANBAO.equals(moneytype)) {
                    gold = conn.getHeaderField("jindou");
                }

                // A non-empty code header replaces the 200; non-numeric text makes
                // Integer.parseInt throw, which the catch below prints and rethrows.
                if (!StringUtil.isEmpty(errCode)) {
                    result.setResultCode(Integer.parseInt(errCode));
                }
                result.setMoneyType(moneytype);
                result.setGold(gold);
                // requestId and bagtype are copied from the request, while bagid comes from the
                // reply's bagid header.
                result.setRequestId(httpRqWrap.getRequestId());
                result.setBagtype(httpRqWrap.getBagtype());
                result.setBagid(conn.getHeaderField("bagid"));
                String errMsg = conn.getHeaderField("desc");
                result.setErrMsg(errMsg);

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        FileUtil.saveUserLog("购买礼物的结果###" + result.toString());
        return result;
    }
	
	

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
		// token, productId, chargeType and username must be non-empty, otherwise
		// IllegalArgumentException is thrown before any network work.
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
			// The user name is cut at the first "@"; this short form goes both into the query and
			// into token2.
			temp=requestData.getUsername();
			if(temp.contains("@")){
				temp=temp.substring(0,temp.indexOf("@"));
			}
			// timeline is taken once, in seconds, and used both in the query and in token2 =
			// MD5(short name + salt + productId + salt + timeline), so the two always agree.
			timeLine=System.currentTimeMillis()/1000;
			token2=Md5.encode(temp+"SALT_PLACEHOLDER"+requestData.getProductId()+"SALT_PLACEHOLDER"+timeLine);
			// version is the fixed text new; copilot comes from getCopilotId() and must not be
			// null, because URLEncoder.encode(null) throws NullPointerException.
			urlParams=String.format("?productid=%s&chargetype=%s&token=%s&username=%s&version=%s&copilot=%s&timeline=%s&token2=%s",
					           URLEncoder.encode(requestData.getProductId(),"UTF-8"),
					           URLEncoder.encode(requestData.getChargeType(),"UTF-8"),
					           URLEncoder.encode(requestData.getToken(),"UTF-8"),
					           URLEncoder.encode(temp,"UTF-8"),
					           URLEncoder.encode("new","UTF-8"),
					           URLEncoder.encode(requestData.getCopilotId(),"UTF-8"),
					           URLEncoder.encode( String.valueOf(timeLine),"UTF-8"),
					           URLEncoder.encode(token2,"UTF-8"));
			// getExtendChargeUrl() plus PROPS_BUY_SUFIX when configured, otherwise a literal
			// default ending in the same path.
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

			// HTTP status first; only a 200 reads the headers below.
			buyResRest.setResultCode(conn.getResponseCode());
			if (buyResRest.getResultCode() == HttpURLConnection.HTTP_OK) {

				// A non-empty code header overrides the 200; non-numeric text throws
				// NumberFormatException, which is printed and rethrown below.
				String temp2 = conn.getHeaderField("code");
				ConsumePackage conPackage=null;
				if (!StringUtil.isEmpty(temp2))//成功发生交易是时要取的
				 {
					buyResRest.setResultCode(Integer.parseInt(temp2));
				}
				// A ConsumePackage is built for every 200 reply, whatever the code header says;
				// headers the server leaves out come back null from getHeaderField and are stored
				// as null.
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
		// token, productId, orderId and username must be non-empty, otherwise
		// IllegalArgumentException is thrown before any connection is opened.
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
			// type is fixed to aliquickauth. username and token are encoded as UTF-8, while type,
			// orderid, productid and downfrom use the one-argument URLEncoder.encode, which
			// encodes with the platform default charset.
			urlParamsStr=String.format("?username=%s&token=%s&type=%s&orderid=%s&productid=%s&downfrom=%s",
					            URLEncoder.encode(username,"UTF-8"),
					            URLEncoder.encode(requestData.getToken(),"UTF-8"),
					            URLEncoder.encode("aliquickauth"),
					            URLEncoder.encode(requestData.getOrderId()),
					            URLEncoder.encode(requestData.getProductId()), 
					            URLEncoder.encode(App.downLoadUrl));
			
			// getAlipayUrl() is a complete endpoint, so only the query is appended; without it the
			// literal default is used.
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
			
			// The App.getDefaultHeads() values are copied onto the connection field by field; the
			// auth code itself travels only in the auth_code header, never in the query.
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
				// The code header is parsed with 404 (HTTP_NOT_FOUND) as fallback. Net effect: a
				// numeric code becomes the result code, and a missing or empty one is reported as
				// 404, so a 200 reply without a code header looks like a not-found to the caller.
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
		// token, username and type must be non-empty, otherwise IllegalArgumentException is thrown
		// before any connection is made. The request data is attached to the result right away, so
		// it is there even when the reply fails.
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
			// The three required values are UTF-8 encoded; the optional parameters are appended
			// after them.
			tempPath=String.format("?token=%s&username=%s&type=%s",
					URLEncoder.encode(requestData.getToken(),"UTF-8"),
					URLEncoder.encode(usenametemp,"UTF-8"),
					URLEncoder.encode(requestData.getType(),"UTF-8"));
			// index is sent for any value >= 0, so 0 is sent, while minute is sent only when > 0;
			// a request that should leave index out has to carry a negative index. The result
			// records the index only when it was sent.
			if(requestData.getIndex()>=0){
				tempPath+=String.format("&index=%d", requestData.getIndex());
				getSystemAwardResult.setIndex(requestData.getIndex());
			}
			// praiseid is appended only when non-empty.
			if(isNullOrEmpty(requestData.getPraiseid())==false){
				tempPath+=String.format("&praiseid=%s", requestData.getPraiseid());
			}
			if(requestData.getMinute()>0){
				tempPath+=String.format("&minute=%d", requestData.getMinute());
			}
			// Until here tempPath holds only the query; the base, either the configured charge URL
			// plus AWARD_SUFIX or the literal default, is put in front of it.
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
			// The lotteritoken header is added only when type is exactly "10017"; for every other
			// type it is not sent.
			if(requestData.getType().equals("10017")){
				connection.setRequestProperty("lotteritoken", requestData.getLotteryToken());
			}
			
			// type, gold and propid are recorded for any 200 reply, and then a non-empty code
			// header replaces the status; non-numeric code text throws and is rethrown.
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
		// token, productId, orderId and username must be non-empty, otherwise
		// IllegalArgumentException is thrown before any work.
		if(isNullOrEmpty(requestData.getToken())||isNullOrEmpty(requestData.getProductId())||
			   isNullOrEmpty(requestData.getOrderId())||isNullOrEmpty(requestData.getUsername())){
			throw new IllegalArgumentException();
		}
		String sercureOrderIdStr=null;
		String userNameTemp=null;
		String urlParams=null;
		try{
			// orderId and productId are joined with a comma, e.g. "A1,P9", and DES-encrypted with
			// the key from TalreraService.getUsbPort(); the cipher text goes in the verify header,
			// not the query. An encryption failure is rethrown before any connection exists.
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
			// urlParams first holds only the query and is then replaced by the base plus
			// GOOGLE_CHARGE_SUFIX plus that query.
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
			// orderid is read from the reply headers for every status and stored only when
			// present, so a failed reply can still carry the order id back.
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

		// Collects home-page users in two requests, males first and then females, each asking for
		// count / 2 users. The list is the concatenation of both replies; an error in one request
		// is printed and the other still runs, so the list may hold only one sex or be empty.
		ArrayList<User> result = new ArrayList<User>();

		HttpURLConnection connection = null;
		// Integer division: count 7 gives 3 males and 3 females, 6 in total; count 1 asks for 0 of
		// each.
		int males = count / 2;
		int females = count / 2;
		String strs[] = new String[] { "male", "female" };
		int nums[] = new int[] { males, females };
		String tempPath=null;
		ServerInfo serverInfo = App.serverInfo;
		// A configured getExtendOther() gets homePageUsersPath appended; the literal default is
		// the full template, so both go through the same String.format below.
		if(serverInfo != null && isNullOrEmpty(serverInfo.getExtendOther()) == false){
			tempPath=App.serverInfo.getExtendOther();
			tempPath+=homePageUsersPath;
		}else{
			tempPath="http://203.0.113.68:8080/IMExtendWebService/servlet/HomePageUsersServlet?count=%d&sex=%s";
		}
		for (int i= 0; i < 2; i++) {
			try {
				// nums[i] fills %d and strs[i] fills %s, e.g. the first pass with count 10 asks
				// for count=5&sex=male.
				String requestPath = String.format(tempPath, nums[i],strs[i]);
				connection = (HttpURLConnection) new URL(requestPath).openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setRequestProperty("keepAlive", "false");
				connection.setRequestProperty("content-type","application/octet-stream");
				connection.setRequestProperty("Connection", "close");
				XmlReader reader = null;
				// Only a 200 reply is parsed; user data are read from attributes of each <user>
				// start tag, and the loop ends at </homepageusers>.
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
				    		// Each attribute is applied only when present, so a missing one keeps
				    		// the User default.
				    		if(jid != null)user.setJid(jid);
				    		if(temp != null)user.setNick(temp);
				    		if(sex != null)user.setSex(sex);
							if(imgUrl != null)user.setImageFileId(imgUrl);
							
							// distance is in metres: below 100 it shows as "0.1km", otherwise
							// metres / 1000 with one decimal, so 2340 becomes "2.3km". Non-numeric
							// text is printed and leaves distance as the empty string.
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


    /**
     * Fetches one mission's details and fills a Mission from the child elements of the first
     * <item>, stopping at </item>. It never returns null: encoding failures, non-200 statuses and
     * caught URL or I/O errors all return the Mission as far as it was filled.
     */
    public static Mission requestMissionDetail(final MissionHttpRqWrap wrap) {
        Mission result = new Mission();

        StringBuilder apiBuilder = new StringBuilder();
        // Version and user name are normalised as in the activity requests: a version containing V
        // loses its first character, and the user name is cut at the first "@".
        String versionNumber = wrap.getVersion();
        if (versionNumber.contains("V")) {
            versionNumber = versionNumber.substring(1);
        }
        String userName = wrap.getUsername();
        if (userName.contains("@")) {
            userName = userName.substring(0, userName.indexOf("@"));
        }

        String params = null;
        try {
            params = String.format("&id=%s&v=%s&lan=%s&username=%s&token=%s", URLEncoder.encode(wrap.getId(), "UTF-8"), URLEncoder.encode(versionNumber, "UTF-8"), URLEncoder.encode(wrap.getLanguage(), "UTF-8"),
                    URLEncoder.encode(userName, "UTF-8"), URLEncoder.encode(wrap.getToken(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure returns the empty Mission before any network work.
            return result;
        }
        // REWARD_MISSION_DETAIL_URL is followed directly by params, which start with "&", so that
        // base carries the "?".
        apiBuilder.append(VersionConfig.REWARD_MISSION_DETAIL_URL);
        apiBuilder.append(params);

        String apiString = apiBuilder.toString();

        HttpURLConnection conn = null;
        int resultCode = 0;
        try {
            URL url = new URL(apiString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("keepAlive", "false");
            conn.setRequestProperty("content-type", "application/octet-stream");
            conn.setRequestProperty("Connection", "close");

            resultCode = conn.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                XmlReader xr = new XmlReader(conn.getInputStream());
                // reader types: 2 = start tag, 3 = end tag
                while (true) {
                    xr.next();
                    String tag = xr.getName();
                    if (tag != null) {
                        if (xr.getType() == 2 && tag.equals("id")) {
                            result.setId(readElementText(xr));
                        } else if (xr.getType() == 2 && tag.equals("icon")) {
                            result.setIcon(readElementText(xr));
                        } else if (xr.getType() == 2 && tag.equals("name")) {
                            result.setName(readElementText(xr));
                        } else if (xr.getType() == 2 && tag.equals("typename")) {
                            result.setTypeName(readElementText(xr));
                        } else if (xr.getType() == 2 && tag.equals("require")) {
                            result.setRequire(readElementText(xr));
                        } else if (xr.getType() == 2 && tag.equals("rewarddes")) {
                            result.setRewarddes(readElementText(xr));
                        } else if (xr.getType() == 2 && tag.equals("stage")) {
                            // stage, stagetotal and status are set only for non-empty, all-digit
                            // text; other values keep the Mission default.
                            String resultStr = readElementText(xr);
                            if (resultStr != null && resultStr.length() > 0) {
                                if (isNumeric(resultStr)) {
                                    int a = Integer.parseInt(resultStr);
                                    result.setStage(a);
                                }
                            }
                        } else if (xr.getType() == 2 && tag.equals("stagetotal")) {
                            String resultStr = readElementText(xr);
                            if (resultStr != null && resultStr.length() > 0) {
                                if (isNumeric(resultStr)) {
                                    int a = Integer.parseInt(resultStr);
                                    result.setStagetotal(a);
                                }
                            }
                        } else if (xr.getType() == 2 && tag.equals("status")) {
                            String resultStr = readElementText(xr);
                            if (resultStr != null && resultStr.length() > 0) {
                                if (isNumeric(resultStr)) {
                                    int a = Integer.parseInt(resultStr);
                                    result.setStatus(a);
                                }
                            }
                        } else if (xr.getType() == 2 && tag.equals("redirect")) {
                            String resultStr = readElementText(xr);
                            result.setRedirect(resultStr);
                        }
                    }
                    // Field end tags left by readElementText also reach this test, but only
                    // </item> stops the loop.
                    if (xr.getType() == 3 && xr.getName().equals("item")) {
                        break;
                    }
                }

                xr.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        return result;
    }

    /**
     * Reads the mission list: each <item> becomes one Mission, filled from its child elements and
     * added once its closing item event is seen, and </task> ends the list. The list is attached
     * only after a 200 reply has been read through; otherwise the result keeps its initial state.
     */
    public static GetMissionResult requestMissionList(final MissionHttpRqWrap wrap) {
        GetMissionResult result = new GetMissionResult();
        ArrayList<Mission> missionList = new ArrayList<Mission>();

        StringBuilder apiBuilder = new StringBuilder();
        String versionNumber = wrap.getVersion();
        if (versionNumber.contains("V")) {
            versionNumber = versionNumber.substring(1);
        }
        String userName = wrap.getUsername();
        if (userName.contains("@")) {
            userName = userName.substring(0, userName.indexOf("@"));
        }

        String params = null;
        try {
            params = String.format("&v=%s&lan=%s&username=%s&token=%s", URLEncoder.encode(versionNumber, "UTF-8"), URLEncoder.encode(wrap.getLanguage(), "UTF-8"),
                    URLEncoder.encode(userName, "UTF-8"), URLEncoder.encode(wrap.getToken(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }
        // REWARD_MISSION_URL is followed by params that begin with "&", so the base carries the
        // "?".
        apiBuilder.append(VersionConfig.REWARD_MISSION_URL);
        apiBuilder.append(params);

        String apiString = apiBuilder.toString();

        HttpURLConnection conn = null;
        int resultCode = 0;
        try {
            URL url = new URL(apiString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("keepAlive", "false");
            conn.setRequestProperty("content-type", "application/octet-stream");
            conn.setRequestProperty("Connection", "close");

            resultCode = conn.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                XmlReader xr = new XmlReader(conn.getInputStream());
                // reader types: 2 = start tag, 3 = end tag
                while (true) {
                    xr.next();
                    String tag = xr.getName();
                    // Outer loop: only an <item> start tag opens a Mission; other events pass by
                    // until </task>.
                    if (tag != null && xr.getType() == 2 && tag.equals("item")) {
                        Mission item = new Mission();
                        while (true) {
                            xr.next();
                            String tag1 = xr.getName();
                            // Nameless events are skipped before any comparison.
                            if (tag1 == null)
                                continue;
                            else if (xr.getType() == 2 && tag1.equals("id")) {
                                item.setId(readElementText(xr));
                            } else if (xr.getType() == 2 && tag1.equals("icon")) {
                                item.setIcon(readElementText(xr));
                            } else if (xr.getType() == 2 && tag1.equals("name")) {
                                item.setName(readElementText(xr));
                            } else if (xr.getType() == 2 && tag1.equals("typeicon")) {
                                item.setTypeicon(readElementText(xr));
                            } else if (xr.getType() == 2 && tag1.equals("description")) {
                                item.setDescription(readElementText(xr));
                            } else if (xr.getType() == 2 && tag1.equals("status")) {
                                String resultStr = readElementText(xr);
                                if (resultStr != null && resultStr.length() > 0) {
                                    if (isNumeric(resultStr)) {
                                        int a = Integer.parseInt(resultStr);
                                        item.setStatus(a);
                                    }
                                }
                            }
                            // This test sits outside the else-if chain, so it runs after every
                            // named event; the first item-named one, normally </item>, closes the
                            // entry.
                            if (tag1.equals("item")) {
                                break;
                            }
                        }
                        missionList.add(item);
                    }
                    // </task> ends the list; it is tested after every outer event, including right
                    // after an item was added.
                    if (xr.getType() == 3 && xr.getName().equals("task")) {
                        break;
                    }
                }
                result.setMissionList(missionList);
                xr.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        return result;
    }

    /**
     * Claims a mission reward and returns the rewards the server reports in headers. token,
     * username and type must be non-empty on entry, otherwise IllegalArgumentException is thrown;
     * failures later on are printed and rethrown.
     */
    public static GetMissionAwardResult requestMissonAward(final MissionAwardHttpRqWrap wrap) throws Exception {

        if (isNullOrEmpty(wrap.getToken()) || isNullOrEmpty(wrap.getUsername()) || isNullOrEmpty(wrap.getType()))
            throw (new IllegalArgumentException());

        GetMissionAwardResult rst = new GetMissionAwardResult();
        HttpURLConnection conn = null;
        try {
            StringBuilder apiBuilder = new StringBuilder();
            String userName = wrap.getUsername();
            if (userName.contains("@")) {
                userName = userName.substring(0, userName.indexOf("@"));
            }
            // The type sent is chosen here, not taken from the request: leveltask by default,
            // dailytask when isNormal(), and xmission when isXmission(), which wins over
            // isNormal(). The choice is written back with wrap.setType, so the caller's object
            // changes; e.g. isNormal true and isXmission false send type=dailytask.
            String type = "leveltask";
            if (wrap.isNormal()) {
                type = "dailytask";
            }
            if (wrap.isXmission()) {
                type = "xmission";
            }
            wrap.setType(type);
            // getId() must not be null: URLEncoder.encode(null) throws NullPointerException, which
            // the catch prints and rethrows.
            String params = String.format("?token=%s&username=%s&taskid=%s&type=%s", URLEncoder.encode(wrap.getToken(), "UTF-8"), URLEncoder.encode(userName, "UTF-8"),
                    URLEncoder.encode(wrap.getId(), "UTF-8"), URLEncoder.encode(wrap.getType(), "UTF-8"));
            // NEW_GET_REWARD_TASK is the default; a configured getNewTaskUrl() gets
            // NEW_GET_REWARD_TASK_SUFIX appended instead.
            String url = NEW_GET_REWARD_TASK;
            if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.getNewTaskUrl())) {
                url = App.serverInfo.getNewTaskUrl() + NEW_GET_REWARD_TASK_SUFIX;
            }
            apiBuilder.append(url);
            apiBuilder.append(params);
            String apiString = apiBuilder.toString();
            // Only the base address is logged; the query with the token is left out.
            FileUtil.saveUserLog("任务领取的URL###" + url);
            URL httpURL = new URL(apiString);
            conn = (HttpURLConnection) httpURL.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("keepAlive", "false");

            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("token", wrap.getToken());
            rst.setResultCode(conn.getResponseCode());
            // gold, exp, glamour and jindou are copied from headers for any 200 reply, before the
            // code header decides the final result code.
            if (rst.getResultCode() == HttpURLConnection.HTTP_OK) {
                String code = conn.getHeaderField("code");
                String gold = conn.getHeaderField("gold");
                String exp = conn.getHeaderField("exp");
                String glamour = conn.getHeaderField("glamour");
                String jindou = conn.getHeaderField("jindou");
                rst.setGold(gold);
                rst.setExp(exp);
                rst.setGlamour(glamour);
                rst.setJindou(jindou);
                if (!StringUtil.isEmpty(code)) {
                    rst.setResultCode(Integer.parseInt(code));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw (e);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return rst;
    }


    /**
     * Loads the user's date records from the appointment servlet. The body is gzip text holding
     * <item> elements whose data sit in attributes; each becomes a DateRecords, and
     * </appointments> ends the list. Failures are printed and give a result without a record list
     * set.
     */
    public static MyDateRecordDataWrap requestMyDateRecords(final HttpRqWrap wrap) {
        MyDateRecordDataWrap result = new MyDateRecordDataWrap();
        ArrayList<DateRecords> recordsList = new ArrayList<DateRecords>();

        StringBuilder apiBuilder = new StringBuilder();
        String userName = wrap.getUsername();
        if (userName.contains("@")) {
            userName = userName.substring(0, userName.indexOf("@"));
        }

        // An encoding failure returns the empty result before any network work.
        String params = null;
        try {
            params = String.format("?token=%s&username=%s", URLEncoder.encode(wrap.getToken(), "UTF-8"),
                    URLEncoder.encode(userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }

        String url;
        // getExtendOther() plus APPOINT_SUFIX when configured, otherwise the literal default,
        // which matches DATE_RECORD_URL.
        if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.getExtendOther())) {
            url = App.serverInfo.getExtendOther() + APPOINT_SUFIX;
        } else {
            url = "http://203.0.113.68:8080/IMExtendWebService/servlet/AppointServlet";
        }

        apiBuilder.append(url);
        apiBuilder.append(params);

        String apiString = apiBuilder.toString();

        HttpURLConnection conn = null;
        int resultCode = 0;
        try {
            URL httpURL = new URL(apiString);
            conn = (HttpURLConnection) httpURL.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("keepAlive", "false");

            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("token", wrap.getToken());
            // needurl=false is sent as a header; the token goes both in the query and in a header.
            conn.setRequestProperty("needurl", "false");
            StringBuffer strBuffer = new StringBuffer();
            resultCode = conn.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                // The body is wrapped in GZIPInputStream without checking Content-Encoding, so it
                // has to arrive gzip-compressed; otherwise the constructor throws an IOException,
                // which is printed and leaves no record list on the result.
                InputStream in = conn.getInputStream();
                GZIPInputStream gzin = new GZIPInputStream(in);
                // 将源码读出来
                BufferedReader br = new BufferedReader(new InputStreamReader(gzin));
                String temp = null;
                while ((temp = br.readLine()) != null) {
                    strBuffer.append(temp);
                }
                // Lines are joined without separators, trimmed and parsed again from a byte array;
                // the bytes use the platform default charset, as does the reader above.
                String xmlStr = strBuffer.toString().trim();
                ByteArrayInputStream is = new ByteArrayInputStream(xmlStr.getBytes());
                XmlReader xr = new XmlReader(is);
                // reader types: 2 = start tag, 3 = end tag
                while (true) {
                    xr.next();
                    // Each <item> start tag yields one DateRecords built from its attributes;
                    // missing attributes come back null and are stored as null, except scene and
                    // time, which are set only when present.
                    if (xr.getType() == 2 && xr.getName().equals("item")) {
                        DateRecords item = new DateRecords();
                        item.setJid(xr.getAttribute("jid"));
                        item.setId(xr.getAttribute("id"));
                        item.setImageFileId(xr.getAttribute("avatar"));
                        item.setNick(xr.getAttribute("nick"));
                        // time is parsed as a long only when it is all digits; the inner catch
                        // covers an empty string and values beyond the long range.
                        if (xr.getAttribute("time") != null) {
                            if (isNumeric(xr.getAttribute("time"))) {
                                try {
                                    item.setDateTime(Long.parseLong(xr.getAttribute("time")));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        item.setDuration(xr.getAttribute("duration"));
                        String scene = xr.getAttribute("scene");
                        if (scene != null && scene.length() > 0) {
                            item.setScene(scene);
                        }
                        item.setSex(xr.getAttribute("sex"));
                        item.setViplevel(xr.getAttribute("viplevel"));
                        // starlevel becomes an int, with 0 as the fallback passed to
                        // NumericUtils.parseInt.
                        item.setStarState(NumericUtils.parseInt(xr.getAttribute("starlevel"), 0));
                        recordsList.add(item);
                    }

                    if (xr.getType() == 3 && xr.getName().equals("appointments")) {
                        break;
                    }
                }
                result.setMyDateRecordList(recordsList);
                xr.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        return result;
    }

	/**
	 * One page of nearby users: users holds the parsed entries, begin and end come from the
	 * reply's begin and end headers, and hasMore from the more attribute of <nearbyusers>. The
	 * fields keep their defaults (empty list, 0, 0, false) when the request fails.
	 */
	public static class NearbyUserDataWrap
	{
		public ArrayList<DateRecords> users = new ArrayList<DateRecords>();
		public int begin = 0;
		public int end = 0;
		public boolean hasMore = false;
	}
	
	/**
	 * Fetches users near myName for the inclusive index range fromIndex..toIndex, filtered by sex.
	 * Errors of any kind are printed and the wrap is returned as far as it was filled.
	 */
	public static NearbyUserDataWrap requestNearbyUsers(String myName, String token, int fromIndex, int toIndex, String sex)
	{
		NearbyUserDataWrap result = new NearbyUserDataWrap();
		String url = "http://203.0.113.68:8080/IMExtendWebService/servlet/NearbyUsersServlet?username=%s&begin=%d&end=%d&sex=%s";
		
		// A configured getExtendOther() gets NEARBY_USERS_SUFIX appended; both forms are templates
		// filled by String.format below.
		if(App.serverInfo!=null && !isNullOrEmpty(App.serverInfo.getExtendOther())){
			url = App.serverInfo.getExtendOther()+NEARBY_USERS_SUFIX;
		}
		
		// The server's end is exclusive: fromIndex 0 and toIndex 19 send begin=0&end=20.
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
			// token and needurl=false go in headers.
			httpcon.setRequestProperty("token", token);
			httpcon.setRequestProperty("needurl", "false");
			int responseCode = httpcon.getResponseCode();
			if (200 == responseCode)
			{
				// begin and end are parsed before the body; a missing header makes
				// Integer.parseInt throw NumberFormatException, which the catch prints, so the
				// page comes back with no users.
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

							// vip is true only for the exact text "1"; any other value sets false,
							// and a missing attribute leaves the default.
							String isVip = xml.getAttribute("vip");
							if (isVip != null)
								rec.setIsVip(isVip.equals("1") ? true : false);
							
							String viplevel = xml.getAttribute("viplevel");
							if (viplevel != null)
								rec.setViplevel(viplevel);

							// Same distance formatting as requestHomePageUsers: under 100 m is
							// "0.1km", otherwise one decimal of kilometres, e.g. 870 gives
							// "0.9km".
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
							// The more attribute sits on the <nearbyusers> start tag;
							// Boolean.parseBoolean yields true only for "true" in any letter case,
							// so a missing attribute means no more pages.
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

	/**
	 * Newer reward claim: token, username and id must be non-empty. The token is sent raw in a
	 * header and as a salted MD5 digest in the newtoken query parameter, and the request is signed
	 * with timestamp, key and sign headers. Besides the reward headers it may return up to three
	 * users from the toousers header. Failures are printed and rethrown.
	 */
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
			// xmission overrides the daily or level choice, as in requestMissonAward, but here the
			// request object is not changed.
			String tasktype = obj.isNormal()?"dailytask":"leveltask";
	        String url = "?tasktype=%s&taskid=%s&username=%s&newtoken=%s";
	        if(obj.isXmission()){
	        	 // newtoken is MD5 of the token followed by a fixed salt; the raw token is also
	        	 // sent in the token header.
	        	 url = String.format(url, "xmission" , obj.getId(), URLEncoder.encode(userName, "UTF-8"), Md5.encode(obj.getToken() + "<TOKEN_SALT>"));
	        }else{
	        	 url = String.format(url, tasktype, obj.getId(), URLEncoder.encode(userName, "UTF-8"), Md5.encode(obj.getToken() + "<TOKEN_SALT>"));
	        }
	        
			// Default NEW_GET_REWARD_TASK unless getNewTaskUrl() is configured, in which case the
			// suffix is appended to it.
			if(App.serverInfo!=null && !isNullOrEmpty(App.serverInfo.getNewTaskUrl())){
				requestURL = App.serverInfo.getNewTaskUrl()+NEW_GET_REWARD_TASK_SUFIX;
			}

			// Logged before the query is appended, so the log holds the base address only.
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
			
			// timestamp and key are generated per request and sent as headers, and sign is derived
			// from them, so all three have to come from this one call.
			String timestamp = StringUtils.getMissionDateLine();
			String key = "" + StringUtils.getRandomLiu();
			
			// sign = md5(md5(timestamp + account + secret) + key)
			httpcon.setRequestProperty("timestamp", timestamp);
			httpcon.setRequestProperty("key", key);
			// The sign uses App.myAccount.getUsername() as stored, while the query carries obj's
			// user name cut at "@"; App.myAccount must be set, or this throws
			// NullPointerException, which is printed and rethrown.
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
				
				// toousers, when present, is URL-decoded and handed to parseUsers, which reads at
				// most three users from it.
				if (!TextUtils.isEmpty(httpcon.getHeaderField("toousers")))
				{
					String endcodeStr = httpcon.getHeaderField("toousers");
					String toousersJson = URLDecoder.decode(endcodeStr, "UTF-8");
					result.userList = parseUsers(toousersJson);
				}
				
				// The code header is applied last, after the reward fields, replacing the 200 when
				// present.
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
	
    /**
     * Fetches one page of a ranking list. data supplies type, ranking and the optional area; jid,
     * start and end go into the query. The reply is parsed into a new RankData rather than into
     * data. Failures are printed and rethrown.
     */
    public static RankData requestRankList(RankData data, String jid, String start, String end) throws Exception
	{
        // type and ranking are required; area is optional.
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
	        // With an empty area the area parameter is dropped entirely; all values are UTF-8
	        // encoded, so jid, start and end must not be null.
	        String url = "/ranking?area=%s&type=%s&ranking=%s&username=%s&start=%s&end=%s";
	        if(isNullOrEmpty(data.getArea())){
	        	 url = "/ranking?type=%s&ranking=%s&username=%s&start=%s&end=%s";
	        	 url = String.format(url, URLEncoder.encode(data.getType() , "UTF-8"), URLEncoder.encode(data.getRanking() , "UTF-8"),  URLEncoder.encode(jid , "UTF-8"),  URLEncoder.encode(start , "UTF-8"), URLEncoder.encode(end , "UTF-8"));
	        }else{
		        url = String.format(url, URLEncoder.encode(data.getArea() , "UTF-8"), URLEncoder.encode(data.getType() , "UTF-8"), URLEncoder.encode(data.getRanking() , "UTF-8"),  URLEncoder.encode(jid , "UTF-8"),  URLEncoder.encode(start , "UTF-8"), URLEncoder.encode(end , "UTF-8"));

	        }
	        
	        String imserver = App.serverInfo == null ? null : "http://"+App.serverInfo.getIMServerIP()+":"+App.serverInfo.getHttpPort();
	        
	        // getRankingUrl() replaces GET_RANK_LIST_URL when set; in both cases it is a base to
	        // which the /ranking query is appended.
	        if(App.serverInfo == null || TextUtils.isEmpty(App.serverInfo.getRankingUrl())){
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
				// Only a 200 reply is parsed; the loop collects <item> users plus the type,
				// ranking, area and more texts.
				XmlReader xml = new XmlReader(httpcon.getInputStream());
				// the first <ranking> tag is skipped
				boolean flag = true;
				// cleared once <more> has been read
				boolean flag2 = true;
				do{
					xml.next();
					if(xml.getType() == 2){
						// All user fields come from attributes; missing ones are stored as null.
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
                            
							// viplevel and vauthed are set only when non-empty and all digits; a
							// digit string beyond int range makes Integer.parseInt throw, which
							// fails the whole call through the outer rethrow.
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
							// Later <ranking> start tags, after the first, supply the ranking
							// text; if several appear, the last one wins.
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
					// Once <more> has been read, the next end tag ends parsing, normally </more>
					// itself, since readElementText stops on it. Items placed after <more> are
					// therefore not read, so the reply has to end with that element.
					if(xml.getType() == 3 && !flag2)
					{
                        ALlog.d("查看榜单返回: " + xml.buf.toString());
						xml.buf.setLength(0);
						break;
					}
				}while(true);
                // The user list is attached only after a 200 reply; otherwise reData comes back
                // empty.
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
	
	/**
	 * Fetches the list of recommended apps for the current language and version. Each <item>
	 * inside <recdownload> becomes a RecdownloadAppInfo with icon URL, name, description and
	 * download URL. It never throws: every exception is swallowed.
	 */
	public static ArrayList<RecdownloadAppInfo> requestRecdownloadAppInfoList()
	{
		ArrayList<RecdownloadAppInfo> list = new ArrayList<RecdownloadAppInfo>();
		
		// Address built as RECOMMENDED_DOWNLOAD_RUL + current language + "/android/" +
		// App.curVersion, with no query string.
		String requestUrl = App.mVersionConfig.RECOMMENDED_DOWNLOAD_RUL+App.getCurrentLanguage()+"/android/"+App.curVersion;
		
		HttpURLConnection httpcon = null;
		// The catch at the end is empty, so any error, from the network, from parsing or from
		// leaving the loop, returns the items collected so far without printing anything.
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
                    
                    // Outer loop: waits for the <recdownload> start tag and ignores everything
                    // before it.
                    if (rootName != null && xml.getType() == 2
                            && rootName.equals("recdownload"))
                    {
                        
                        do
                        {
                            xml.next();
                            String recProperty = xml.getName();
                            if (recProperty != null)
                            {
                                // Inside recdownload, each <item> start tag opens a new
                                // RecdownloadAppInfo.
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
                                            // Field elements are read with readElementText;
                                            // downurl is tested last in the chain, after the item
                                            // close test.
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
                                else if (recProperty.equals("recdownload"))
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

	/**
	 * 请求谷歌充值的状态
	 */
	public static GoogleChargeHttpResultWrap requestRechargeStatus(GoogleChargeHttpRqWrap rqWrap) throws Exception{
		// Asks the charge server for the state of a recharge order and returns it in a
		// GoogleChargeHttpResultWrap. token, orderId and username must be non-empty; later
		// failures are printed, logged under the pay tag and rethrown.
		if (isNullOrEmpty(rqWrap.getToken()) || isNullOrEmpty(rqWrap.getOrderId()) || isNullOrEmpty(rqWrap.getUsername()))
			throw new IllegalArgumentException();

		GoogleChargeHttpResultWrap googleChargeHttpResultWrap = new GoogleChargeHttpResultWrap();

		HttpURLConnection httpConnection = null;
		try{
			String username = rqWrap.getUsername();

			if (username.contains("@")){
				username = username.substring(0, username.indexOf("@"));
			}

			// username is UTF-8 encoded, orderid with the platform default charset through the
			// one-argument URLEncoder.encode.
			String param = String.format("?username=%s&orderid=%s", URLEncoder.encode(username, "UTF-8"), URLEncoder.encode(rqWrap.getOrderId()));

			String charge = "/Charge/productorder.action";

			//如果配置了地址
			if (App.serverInfo!=null){
				// The configured getExtendChargeUrl() goes in front of the path; otherwise a
				// literal default host is used, the same one whether serverInfo is missing or only
				// its charge URL is empty.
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
			// The query holds only username and orderid, with the token sent as a header, so the
			// logged address contains no token.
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

			// orderid is read for every status and stored when present.
			String orderId = httpConnection.getHeaderField("orderid");


			if (googleChargeHttpResultWrap.getResultCode() == 200) {
				// Here the status header, not code, decides the result: a non-empty value replaces
				// the 200 and an empty one gives 404. cardstatus is stored as received.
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
		// Requests the user's roster with the fans and friends versions and counts the client
		// already holds. The reply is handed to AlRosterParser, which reports through
		// rosterListener, so nothing is returned and the listener hears nothing from here when the
		// request fails. All five strings are URL-encoded and must not be null; errors are printed
		// only.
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

			// BASE_ROST_URL already ends in the roster path; a non-empty getRosterUrl() replaces
			// it as a whole, and only the query is appended.
			String rosterUrl = BASE_ROST_URL;
			if (!TextUtils.isEmpty(App.serverInfo.getRosterUrl())){
				rosterUrl = App.serverInfo.getRosterUrl();
			}

			httpConnection = (HttpURLConnection) new URL(rosterUrl + param).openConnection();

			httpConnection.setDoInput(true);
			httpConnection.setConnectTimeout(30000);
			httpConnection.setReadTimeout(30000);
			httpConnection.setRequestProperty("keepAlive", "false");
			httpConnection.setRequestProperty("Connection", "close");
			int code = httpConnection.getResponseCode();
			is = httpConnection.getInputStream();

			// getInputStream is called before the status test and throws for error statuses of 400
			// and above, so such replies end in the catch; the parser runs only for 200.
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

		// Sends a gift from from to to and returns the charge outcome read from reply headers.
		// token, from, to and propId must be non-empty. Failures are printed and rethrown; the
		// result log at the end is written only when no exception escaped.
		if (isNullOrEmpty(wrap.getToken()) || isNullOrEmpty(wrap.getFrom()) || isNullOrEmpty(wrap.getTo()) || isNullOrEmpty(wrap.getPropId())){
			throw new IllegalArgumentException();
		}
		HttpSendGiftResult result = new HttpSendGiftResult();
		HttpURLConnection c = null;
		try{
			// notify and free are sent as the texts true or false.
			String itNotify = wrap.isNotice() ? "true" : "false";
			String itFree = wrap.isFree() ? "true" : "false";
			String flag;
			// flag precedence: isIsmimi() gives secret, else isUnLockChat() gives unlockchat, else
			// other; if both are true, secret wins.
			if (wrap.isIsmimi()){
				flag = "secret";
			} else if (wrap.isUnLockChat()){
				flag = "unlockchat";
			} else{
				flag = "other";
			}
			// Seconds since the epoch, taken once and used both in the timeline parameter and in
			// token2, so they match.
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
			// If either roomId or giftNum is non-empty the room form is kept, and it carries no
			// free parameter; only when both are empty is free sent.
			if (TextUtils.isEmpty(wrap.roomId) && TextUtils.isEmpty(wrap.giftNum)){
				param = String.format("?from=%s&to=%s&token=%s&propid=%s&intimate=%s&notify=%s&free=%s&timeline=%s&token2=%s&flag=%s",
						URLEncoder.encode(wrap.getFrom(), "UTF-8"), URLEncoder.encode(wrap.getTo(), "UTF-8"), URLEncoder.encode(wrap.getToken(), "UTF-8"), URLEncoder.encode(wrap.getPropId(), "UTF-8"),
						URLEncoder.encode(wrap.getIntimate(), "UTF-8"), URLEncoder.encode(itNotify, "UTF-8"), URLEncoder.encode(itFree, "UTF-8"), URLEncoder.encode(String.valueOf(timeline), "UTF-8"), URLEncoder.encode(token2, "UTF-8"),
						URLEncoder.encode(flag, "UTF-8"));
			} else{
				param = nd;
			}

			String sendGift;

			// getExtendChargeUrl() plus giftSendPath when configured, otherwise the literal
			// default address, both for a missing serverInfo and for an empty charge URL.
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
			// token is repeated as a header next to its query copy; marryid is sent as a header.
			c.setRequestProperty("marryid", wrap.getMarryId());


			// Optional gift text, voice file id and voice length are URL-encoded into headers,
			// each only when non-empty.
			if (!TextUtils.isEmpty(wrap.getTxt())){
				c.setRequestProperty("gifttext", URLEncoder.encode(wrap.getTxt(), "UTF-8"));
			}

			if (!TextUtils.isEmpty(wrap.getFileid())){
				c.setRequestProperty("giftvoice", URLEncoder.encode(wrap.getFileid(), "UTF-8"));
			}

			if (!TextUtils.isEmpty(wrap.getVoclen())){
				c.setRequestProperty("voclen", URLEncoder.encode(wrap.getVoclen(), "UTF-8"));
			}

			// HTTP status first; the header fields below are read only for a 200.
			result.setResultCode(c.getResponseCode());

			if (result.getResultCode() == 200){
				String code = c.getHeaderField("code");
				String gold = c.getHeaderField("gold");
				String moneyType = c.getHeaderField("moneytype");

				String errMsg = "";
				try{
					// For any code other than "601" the msgtext header is URL-decoded; when that
					// header is missing, decode throws NullPointerException, the inner catch
					// prints it and errMsg stays null. For "601" errMsg stays the empty string.
					if (!"601".equals(code)){
						errMsg = c.getHeaderField("msgtext");
						errMsg = URLDecoder.decode(errMsg, "UTF-8");
					}
				} catch (Exception e){
					e.printStackTrace();
				}

				// Balance comes from jindou instead of gold when moneytype is MONEY_TYPE_YUANBAO.
				if (Gifts.MONEY_TYPE_YUANBAO.equals(moneyType)){
					gold = c.getHeaderField("jindou");
				}
				// A non-empty code replaces the 200; non-numeric text throws and is rethrown by
				// the outer catch.
				if (!StringUtil.isEmpty(code)){
					result.setResultCode(Integer.parseInt(code));
				}

				result.setMoneyType(moneyType);
				result.setGold(gold);
				result.setMsgtext(errMsg);
				result.setRequestId(wrap.getRequestId());
				// errormsg is a separate header from msgtext and is stored as received, without
				// decoding.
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
		// Posts a plaza entry for the user to the gold servlet and returns the new balance from
		// the gold header. username, token and type must be non-empty; the user name is sent
		// whole, without cutting at "@". Failures are printed and rethrown.
		if (isNullOrEmpty(rqWrap.getUsername()) || isNullOrEmpty(rqWrap
				.getToken())
				|| isNullOrEmpty(rqWrap.getType()))
			throw new IllegalArgumentException();

		HttpSendPlazaResult result = new HttpSendPlazaResult();

		HttpURLConnection c = null;
		try{
			// Literal default, replaced by getExtendChargeUrl() plus the gold servlet path when
			// that URL is configured.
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

			// POST with no body written; everything travels in the query and the token header.
			c.setRequestMethod("POST");
			int code = c.getResponseCode();
			result.setResultCode(code);

			// A non-empty code header replaces the 200; gold is stored for every 200 reply.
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

	/**
	 * Creates a payment order with type=createorder, the order id and the amount, and returns the
	 * server's code, order id, tn and id. There is no argument check here; a null order id makes
	 * URLEncoder throw. The identity headers come from App.getDefaultHeads().
	 */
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

			// orderid is UTF-8 encoded; type and amount use the one-argument URLEncoder.encode
			// with the platform default charset.
			String param = String.format("?type=%s&orderid=%s&amount=%s",
					URLEncoder.encode("createorder"), URLEncoder.encode
							(upPayInfo.getOrderid(), "UTF-8"),
					URLEncoder.encode(upPayInfo.getAmount()));

			// Literal default, replaced as a whole by a non-empty getUppayUrl(); only the query is
			// appended.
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
			// id, username, token, language, os, platform and version are copied one by one from
			// the default header map.
			c.setRequestProperty("username", headers.get("username"));
			c.setRequestProperty("token", headers.get("token"));
			c.setRequestProperty("language", headers.get("language"));
			c.setRequestProperty("os", headers.get("os"));
			c.setRequestProperty("platform", headers.get("platform"));
			c.setRequestProperty("version", headers.get("version"));

			c.setRequestMethod("GET");
			int code = c.getResponseCode();
			result.setResultCode(code);

			// A non-empty code header becomes the result code, otherwise 404; orderid, tn and id
			// are stored as received.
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

    /**
     * Uploads a new order (type=createorder) with product, order id, download channel and
     * total_fee, and returns the server's code, the order id and, on a coded reply, ordersign.
     * token, productId, orderId and username must be non-empty; failures are printed and rethrown.
     */
    public static GoogleChargeHttpResultWrap requestUploadAlipayOrder(GoogleChargeHttpRqWrap googleChargeHttpRqWrap) throws Exception {
        String serverRqUrl;
        HttpURLConnection conn = null;

        if (isNullOrEmpty(googleChargeHttpRqWrap.getToken()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getProductId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getOrderId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getUsername())) {
            throw new IllegalArgumentException();
        } else {
            GoogleChargeHttpResultWrap result = new GoogleChargeHttpResultWrap();
            try {


                String username = googleChargeHttpRqWrap.getUsername();

                if (username.contains("@")) {
                    username = username.substring(0, username.indexOf("@"));
                }
                // username and token are UTF-8 encoded; the rest use the one-argument
                // URLEncoder.encode, so a null fee or download address throws
                // NullPointerException.
                String rqUrlParameters = String.format("?username=%s&token=%s&type=%s&orderid=%s&productid=%s&downfrom=%s&total_fee=%s",
                        URLEncoder.encode(username, "UTF-8"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getToken(), "UTF-8"),
                        URLEncoder.encode("createorder"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getOrderId()),
                        URLEncoder.encode(googleChargeHttpRqWrap.getProductId()),
                        URLEncoder.encode(App.downLoadUrl),
                        URLEncoder.encode(googleChargeHttpRqWrap.getFee()));
                // getAlipayUrl() is a complete endpoint; the query is appended straight to it, or
                // to the literal default.
                if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.getAlipayUrl())) {
                    serverRqUrl = App.serverInfo.getAlipayUrl() + rqUrlParameters;
                } else {
                    serverRqUrl = "http://203.0.113.69:8280/Charge/alipaynew.action" + rqUrlParameters;
                }
                FileUtil.saveUserLog("上传支付宝充值订单的URL###" + serverRqUrl);
                URL requestUrl = new URL(serverRqUrl);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("keepAlive", "false");
                conn.setRequestProperty("content-type", "application/octet-stream");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("token", googleChargeHttpRqWrap.getToken());
                HashMap<String, String> heads = App.getDefaultHeads();
                conn.setRequestProperty("id", heads.get("id"));
                conn.setRequestProperty("username", heads.get("username"));
                conn.setRequestProperty("token", heads.get("token"));
                conn.setRequestProperty("language", heads.get("language"));
                conn.setRequestProperty("os", heads.get("os"));
                conn.setRequestProperty("platform", heads.get("platform"));
                conn.setRequestProperty("version", heads.get("version"));

                conn.setRequestMethod("POST");
                result.setResultCode(conn.getResponseCode());

                // orderid is read for every status and stored when present, so even a failed reply
                // can return the order id.
                String orderid = conn.getHeaderField("orderid");
                String rt;
                // With a non-empty code header, ordersign is logged and stored and the code
                // becomes the result code; a 200 without code is reported as 404.
                if (result.getResultCode() == HttpURLConnection.HTTP_OK) {
                    rt = conn.getHeaderField("code");
                    if (!StringUtil.isEmpty(rt)) {
                        Logger.t("HttpDataHelper").e(conn.getHeaderField("ordersign"));
                        result.setOrdersign(conn.getHeaderField("ordersign"));
                        result.setResultCode(Integer.parseInt(rt));
                    } else {
                        result.setResultCode(HttpURLConnection.HTTP_NOT_FOUND);
                    }
                }

                if (orderid != null) {
                    result.setOrderId(orderid);
                }

            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }
    }
    /**
     * Same order upload as requestUploadAlipayOrder without total_fee, sent to
     * serverInfo.chinaMobileUrl (read as a field) or the literal default; the result carries the
     * code (404 when missing) and the order id.
     */
    public static GoogleChargeHttpResultWrap requestUploadChinaMobileOrder(GoogleChargeHttpRqWrap googleChargeHttpRqWrap) throws Exception {
        String serverRqUrl;
        HttpURLConnection conn = null;

        if (isNullOrEmpty(googleChargeHttpRqWrap.getToken()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getProductId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getOrderId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getUsername())) {
            throw new IllegalArgumentException();
        } else {
            GoogleChargeHttpResultWrap result = new GoogleChargeHttpResultWrap();
            try {


                String username = googleChargeHttpRqWrap.getUsername();

                if (username.contains("@")) {
                    username = username.substring(0, username.indexOf("@"));
                }
                String rqUrlParameters = String.format("?username=%s&token=%s&type=%s&orderid=%s&productid=%s&downfrom=%s",
                        URLEncoder.encode(username, "UTF-8"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getToken(), "UTF-8"),
                        URLEncoder.encode("createorder"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getOrderId()),
                        URLEncoder.encode(googleChargeHttpRqWrap.getProductId()),
                        URLEncoder.encode(App.downLoadUrl));
                // The configured chinaMobileUrl is a full endpoint; only the query is appended.
                if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.chinaMobileUrl)) {
                    serverRqUrl = App.serverInfo.chinaMobileUrl + rqUrlParameters;
                } else {
                    serverRqUrl = "http://203.0.113.69:8280/Charge/unioncom.action" + rqUrlParameters;
                }
                URL requestUrl = new URL(serverRqUrl);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("keepAlive", "false");
                conn.setRequestProperty("content-type", "application/octet-stream");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("token", googleChargeHttpRqWrap.getToken());
                HashMap<String, String> heads = App.getDefaultHeads();
                conn.setRequestProperty("id", heads.get("id"));
                conn.setRequestProperty("username", heads.get("username"));
                conn.setRequestProperty("token", heads.get("token"));
                conn.setRequestProperty("language", heads.get("language"));
                conn.setRequestProperty("os", heads.get("os"));
                conn.setRequestProperty("platform", heads.get("platform"));
                conn.setRequestProperty("version", heads.get("version"));

                conn.setRequestMethod("POST");
                result.setResultCode(conn.getResponseCode());

                String orderid = conn.getHeaderField("orderid");
                String rt;
                // A 200 without a code header is reported as 404; otherwise the code becomes the
                // result code.
                if (result.getResultCode() == HttpURLConnection.HTTP_OK) {
                    rt = conn.getHeaderField("code");
                    if (!StringUtil.isEmpty(rt)) {
                        result.setResultCode(Integer.parseInt(rt));
                    } else {
                        result.setResultCode(HttpURLConnection.HTTP_NOT_FOUND);
                    }
                }

                if (orderid != null) {
                    result.setOrderId(orderid);
                }

            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }
    }
    /**
     * Order upload like requestUploadChinaMobileOrder, sent to serverInfo.chinaUnicomUrl or the
     * literal default, with an extra rmb parameter.
     */
    public static GoogleChargeHttpResultWrap requestUploadChinaUnicomOrder(GoogleChargeHttpRqWrap googleChargeHttpRqWrap) throws Exception {
        String serverRqUrl;
        HttpURLConnection conn = null;

        if (isNullOrEmpty(googleChargeHttpRqWrap.getToken()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getProductId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getOrderId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getUsername())) {
            throw new IllegalArgumentException();
        } else {
            GoogleChargeHttpResultWrap result = new GoogleChargeHttpResultWrap();
            try {


                String username = googleChargeHttpRqWrap.getUsername();

                if (username.contains("@")) {
                    username = username.substring(0, username.indexOf("@"));
                }
                // rmb is always the literal 10, whatever the product; it is passed unencoded as
                // the seventh format argument.
                String rqUrlParameters = String.format("?username=%s&token=%s&type=%s&orderid=%s&productid=%s&downfrom=%s&rmb=%s",
                        URLEncoder.encode(username, "UTF-8"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getToken(), "UTF-8"),
                        URLEncoder.encode("createorder"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getOrderId()),
                        URLEncoder.encode(googleChargeHttpRqWrap.getProductId()),
                        URLEncoder.encode(App.downLoadUrl),"10");
                // chinaUnicomUrl is a full endpoint read as a field; the query is appended to it.
                if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.chinaUnicomUrl)) {
                    serverRqUrl = App.serverInfo.chinaUnicomUrl + rqUrlParameters;
                } else {
                    serverRqUrl = "http://203.0.113.69:8280/Charge/chinamoblie.action" + rqUrlParameters;
                }
                URL requestUrl = new URL(serverRqUrl);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("keepAlive", "false");
                conn.setRequestProperty("content-type", "application/octet-stream");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("token", googleChargeHttpRqWrap.getToken());
                HashMap<String, String> heads = App.getDefaultHeads();
                conn.setRequestProperty("id", heads.get("id"));
                conn.setRequestProperty("username", heads.get("username"));
                conn.setRequestProperty("token", heads.get("token"));
                conn.setRequestProperty("language", heads.get("language"));
                conn.setRequestProperty("os", heads.get("os"));
                conn.setRequestProperty("platform", heads.get("platform"));
                conn.setRequestProperty("version", heads.get("version"));

                conn.setRequestMethod("POST");
                result.setResultCode(conn.getResponseCode());

                String orderid = conn.getHeaderField("orderid");
                String rt;
                if (result.getResultCode() == HttpURLConnection.HTTP_OK) {
                    rt = conn.getHeaderField("code");
                    if (!StringUtil.isEmpty(rt)) {
                        result.setResultCode(Integer.parseInt(rt));
                    } else {
                        result.setResultCode(HttpURLConnection.HTTP_NOT_FOUND);
                    }
                }

                if (orderid != null) {
                    result.setOrderId(orderid);
                }

            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }
    }
    /**
     * Uploads the device's location and cell data and returns the server's code. Before any
     * network work it refuses, by throwing IllegalArgumentException, a position within 0.01 of the
     * first stored one on both coordinates and a URL equal to the previous upload; those throws
     * pass through the catch, which prints and rethrows them, so callers receive them like any
     * other failure.
     */
    public static UploadLbsInfoResult requestUploadLbsInfo(UploadLbsInfoHttpWrap uploadLbsInfoHttpWrap) throws Exception {
        String serverRqUrl;
        HttpURLConnection conn = null;

        if (isNullOrEmpty(uploadLbsInfoHttpWrap.getToken()) || isNullOrEmpty(uploadLbsInfoHttpWrap.getUsername())) {
            throw new IllegalArgumentException();
        }
        UploadLbsInfoResult result = new UploadLbsInfoResult();
            try {
                String username = uploadLbsInfoHttpWrap.getUsername();
                if (username.contains("@")) {
                   username = username.substring(0, username.indexOf("@"));
                }

                // All seven values are UTF-8 encoded, so lac, cellid, lat, lng and bssid must not
                // be null.
                String rqUrlParameters = String.format("?token=%s&username=%s&lac=%s&cellid=%s&lat=%s&lng=%s&bssid=%s",
                        URLEncoder.encode(uploadLbsInfoHttpWrap.getToken(), "UTF-8"),
                        URLEncoder.encode(username, "UTF-8"),
                        URLEncoder.encode(uploadLbsInfoHttpWrap.getLac(), "UTF-8"),
                        URLEncoder.encode(uploadLbsInfoHttpWrap.getCellid(), "UTF-8"),
                        URLEncoder.encode(uploadLbsInfoHttpWrap.getLat(), "UTF-8"),
                        URLEncoder.encode(uploadLbsInfoHttpWrap.getLng(), "UTF-8"),
                        URLEncoder.encode(uploadLbsInfoHttpWrap.getBssid(), "UTF-8"));
                // getExtendLbs() plus lbsServletPath when configured, otherwise the literal
                // default, which matches LBS_SERVERLET_URL.
                if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.getExtendLbs())) {
                    serverRqUrl = App.serverInfo.getExtendLbs() + lbsServletPath + rqUrlParameters;
                } else {
                    serverRqUrl = "http://203.0.113.68:28080/IMExtendWebService/servlet/LbsServlet" + rqUrlParameters;
                }
                // skip the upload when the position has barely moved since the first report
                if(LATITUDE == -1 && LONGITUDE == -1){
                    // e.g. a first call with lat "10.000" and lng "20.000" stores those; a later
                    // call with "10.004" and "20.009" differs by 0.004 and 0.009, both under 0.01,
                    // and is refused, while "10.020" and "20.000" goes out because latitude moved
                    // 0.02. Since the stored pair is never updated, drift is measured from the
                    // first position.
                    LATITUDE = NumericUtils.parseDouble(uploadLbsInfoHttpWrap.getLat(),-1.0D);
                    LONGITUDE = NumericUtils.parseDouble(uploadLbsInfoHttpWrap.getLng(),-1.0D);
                }else{
                    double lat = NumericUtils.parseDouble(uploadLbsInfoHttpWrap.getLat(),-1.0D);
                    double lng = NumericUtils.parseDouble(uploadLbsInfoHttpWrap.getLng(),-1.0D);
                    // Both coordinates must stay within 0.01 for the upload to be refused; a move
                    // of 0.01 or more on either one lets it through.
                    if(Math.abs(lat - LATITUDE) < 0.01 && Math.abs(lng - LONGITUDE) < 0.01){
                        throw new IllegalArgumentException();
                    }
                }
                // skip the upload when the request is identical to the previous one
                if(LOCATION_ADDRESS == null){
                    // The URL includes the token and every parameter, so any change, even a new
                    // token at the same position, makes it differ and be sent. LOCATION_ADDRESS is
                    // updated before the request is made, so a request that then fails still
                    // blocks an identical retry.
                    LOCATION_ADDRESS = serverRqUrl;
                }else{
                    if(LOCATION_ADDRESS.equals(serverRqUrl)){

                        throw new IllegalArgumentException();
                    }else{
                        LOCATION_ADDRESS = serverRqUrl;
                    }
                }
                FileUtil.saveUserLog("上传地理位置信息URL###" + serverRqUrl);
                URL requestUrl = new URL(serverRqUrl);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("keepAlive", "false");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("token", uploadLbsInfoHttpWrap.getToken());
                // A non-empty code header replaces the 200; non-numeric text throws and is
                // rethrown.
                result.setResultCode(conn.getResponseCode());
                String rt;
                if (result.getResultCode() == HttpURLConnection.HTTP_OK) {
                    rt = conn.getHeaderField("code");
                    if (!StringUtil.isEmpty(rt)) {
                        result.setResultCode(Integer.parseInt(rt));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
    }
    /**
     * Order upload (type=createorder) to the endpoint returned by getWeixinUrl(); when none is
     * configured the default path is chosen by the app's package name. Returns the code (404 when
     * missing) and the order id; failures are printed and rethrown.
     */
    public static GoogleChargeHttpResultWrap requestUploadWeixinOrder(GoogleChargeHttpRqWrap googleChargeHttpRqWrap) throws Exception {
        String serverRqUrl;
        HttpURLConnection conn = null;

        if (isNullOrEmpty(googleChargeHttpRqWrap.getToken()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getProductId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getOrderId()) ||
                isNullOrEmpty(googleChargeHttpRqWrap.getUsername())) {
            throw new IllegalArgumentException();
        } else {
            GoogleChargeHttpResultWrap result = new GoogleChargeHttpResultWrap();
            try {


                String username = googleChargeHttpRqWrap.getUsername();

                if (username.contains("@")) {
                    username = username.substring(0, username.indexOf("@"));
                }
                String rqUrlParameters = String.format("?username=%s&token=%s&type=%s&orderid=%s&productid=%s&downfrom=%s",
                        URLEncoder.encode(username, "UTF-8"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getToken(), "UTF-8"),
                        URLEncoder.encode("createorder"),
                        URLEncoder.encode(googleChargeHttpRqWrap.getOrderId()),
                        URLEncoder.encode(googleChargeHttpRqWrap.getProductId()),
                        URLEncoder.encode(App.downLoadUrl));
                if (App.serverInfo != null && !isNullOrEmpty(App.serverInfo.getWeixinUrl())) {
                    serverRqUrl = App.serverInfo.getWeixinUrl() + rqUrlParameters;
                } else {
                    // A package name equal to the open_weixin_old string resource selects the
                    // first default path, and one equal to open_weixin_new selects the second.
                    if(App.ctx.getPackageName().equals(App.ctx.getResources().getString(R.string.open_weixin_old))){
                        serverRqUrl = "http://203.0.113.69:8280/Charge/weixin.action" + rqUrlParameters;
                    }else if(App.ctx.getPackageName().equals(App.ctx.getResources().getString(R.string.open_weixin_new))){
                        serverRqUrl = "http://203.0.113.69:8280/Charge/weixin2.action" + rqUrlParameters;
                    }else{
                        serverRqUrl = null + rqUrlParameters;
                    }
                }
                ALlog.e("请求上传微信充值订单" + serverRqUrl);
                FileUtil.saveUserLog("上传微信充值订单的URL###" + serverRqUrl);
                URL requestUrl = new URL(serverRqUrl);
                conn = (HttpURLConnection) requestUrl.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("keepAlive", "false");
                conn.setRequestProperty("content-type", "application/octet-stream");
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("token", googleChargeHttpRqWrap.getToken());
                HashMap<String, String> heads = App.getDefaultHeads();
                conn.setRequestProperty("id", heads.get("id"));
                conn.setRequestProperty("username", heads.get("username"));
                conn.setRequestProperty("token", heads.get("token"));
                conn.setRequestProperty("language", heads.get("language"));
                conn.setRequestProperty("os", heads.get("os"));
                conn.setRequestProperty("platform", heads.get("platform"));
                conn.setRequestProperty("version", heads.get("version"));

                conn.setRequestMethod("POST");
                result.setResultCode(conn.getResponseCode());

                String orderid = conn.getHeaderField("orderid");
                ALlog.e("getResponseCode: " + conn.getResponseCode());
                String rt;
                if (result.getResultCode() == HttpURLConnection.HTTP_OK) {
                    rt = conn.getHeaderField("code");
                    ALlog.e("返回值 xx: " + rt);
                    if (!StringUtil.isEmpty(rt)) {
                        result.setResultCode(Integer.parseInt(rt));
                    } else {
                        result.setResultCode(HttpURLConnection.HTTP_NOT_FOUND);
                    }
                }

                if (orderid != null) {
                    result.setOrderId(orderid);
                }

            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }
    }

	/*
	 * 创建新充值
	 */
	public static GoogleChargeHttpResultWrap requestUploadYeepayOrder(
			GoogleChargeHttpRqWrap requestData) throws Exception {
		// Order upload like the others, sent to getChargeCallbackUrl() or the literal default with
		// the same identity headers; returns the code (404 when missing) and the order id.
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

			// getChargeCallbackUrl() is a full endpoint; the query is appended to it.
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

			// orderid is read for every status and stored when present.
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
		// Asks the charge server to move the user's data and marks the account with
		// AccountManager.setDataTransed(true) when the reply's code is 200 or 605. Errors are
		// printed only; nothing is returned.
		String transUrl = (App.serverInfo != null && !isNullOrEmpty(App.serverInfo
				.getExtendChargeUrl())) ? App.serverInfo.getExtendChargeUrl()
				+ "/Charge/yuanbao.action"
				: "http://203.0.113.68:8280/Charge/yuanbao.action";

		HttpURLConnection urlConnection = null;
		try {
			// Only the user name goes in the query; it is also sent, unencoded, as a header
			// together with the token.
			String encoded_payload = String.format("?username=%s",
					URLEncoder.encode(userName, "UTF-8"));

			URL url = new URL(transUrl + encoded_payload);
			urlConnection = (HttpURLConnection) url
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

			// Any other code, a missing header or a non-200 status leaves the flag unchanged.
			if (HttpURLConnection.HTTP_OK == responseCode) {
				String code = urlConnection.getHeaderField("code");
				if (!TextUtils.isEmpty(code)
						&& (code.equals("200") || code.equals("605"))) {
					AccountManager.setDataTransed(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

	}

	/**
	 * 亲密好友
	 */
	public static void transIntimateFriendRequest(String userName, String token) {
		// Asks for the intimate-friend initialisation at getInithotusers() or the literal default,
		// and calls AccountManager.setIntimateFriend(true) only when the code header is 200.
		// Errors are printed only.
		String transUrl = (App.serverInfo != null && !isNullOrEmpty(App.serverInfo
				.getInithotusers())) ? App.serverInfo.getInithotusers()
				: "http://203.0.113.68:8080/IMExtendWebService/servlet/InitHotFriendServlet";

		HttpURLConnection urlConnection = null;
		try {
			String encoded_payload = String.format("?username=%s",
					URLEncoder.encode(userName, "UTF-8"));

			URL url = new URL(transUrl + encoded_payload);
			urlConnection = (HttpURLConnection) url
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
				// Unlike transDataRequest, 605 does not count here; only 200 sets the flag.
				if (!TextUtils.isEmpty(code) && code.equals("200")) {
					AccountManager.setIntimateFriend(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	public static void commitPushUserIdRequest() {
	}

	/*********
	 * App注册流程统计
	 */
	public static void updateRegisterStep(String type, String imei,
			String mac, String step) {
		// Reports one step of the registration flow with device and build data. On HTTP 200 the
		// account is marked active, as in activateUserRequest. Errors are printed only.
		HttpURLConnection urlConnection = null;
		try {
			// The query has no leading "?" or "&", so VersionConfig.REGISTER_STAT_URL has to end
			// with the separator that precedes imei; os is the fixed text android.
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
			// Empty header map: the GET carries everything in the query.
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
			// urlConnection is null when the failure came first; the inner catch prints the
			// resulting NullPointerException.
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
		// Call with the reader on a start tag. It gathers the text events until the next event
		// bearing the same name, normally the matching end tag, and returns them joined, or "" for
		// an empty element. The reader is left on that end tag, which the callers' end-of-loop
		// tests then see. A null name, as on a text event, makes equals throw
		// NullPointerException.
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

	// 排行榜用户列表
	public static class RankUserListDataWrap {
		/**
		 * Holder for a list of ranking users; requestRankList returns RankData rather than this
		 * type.
		 */
		public ArrayList<RankingUser> rankUsers = new ArrayList<RankingUser>();
	}
}
