package net.dalrira;

import android.content.SharedPreferences;

/**
 * The addresses this build talks to. The dispatcher is a setting: the value "host:port" under the
 * key "dispatcher" of the app's settings, else the system property "cnmeach.dispatcher", else this
 * machine (127.0.0.1:8080). Every other server address comes from the dispatcher's answer
 * (ServerInfo); the web pages and HTTP APIs below sit on the dispatcher's host.
 */
public class VersionConfig {

	/**
	 * Read once, when the class initialises. The constructor reads the property again, so only the
	 * fields it sets see a later change to the property.
	 */
	public static final String DISPATCHER = System.getProperty("cnmeach.dispatcher", "127.0.0.1:8080");
	private static final String SERVER = "http://" + DISPATCHER;

	/**
	 * Static and mutable, so one assignment changes what getDebugVersion returns on every
	 * instance.
	 */
	public static boolean isDebugVersion = false;

	// HTTP APIs
	public static String GAME_API = SERVER + "/game";
	public static final String MISSION_API = SERVER + "/mission";
	public static final String GOODS_API = SERVER + "/goods";
	/**
	 * Built from MISSION_API, so it resolves to SERVER followed by "/mission/task/index".
	 */
	public static final String TASK_URL = MISSION_API + "/task/index";
	/**
	 * The trailing "?" lets a query string follow directly; the same holds for the other constants
	 * here that end in "?".
	 */
	public static final String STATISTICS_URL = SERVER + "/statistics/activate?";
	public static final String REGISTER_STAT_URL = SERVER + "/statistics/register?";
	public static final String clickPointUrl = SERVER + "/statistics/click?";
	public static final String VERIFICATION_URL = SERVER + "/verification/send";
	public static final String CHECKVERIFICATION_URL = SERVER + "/verification/check";
	public static final String CUTEPET_DATA_URL = SERVER + "/pet/data";
	/**
	 * Ends in "/", ready for a further path segment to be appended.
	 */
	public static final String DUIMIAN_URL = SERVER + "/duimian/";
	public static final String REQUEST_DUIMIAN_LIVE_URL = SERVER + "/duimian/live";
	public static final String REWARD_MISSION_URL = SERVER + "/reward/mission?";
	public static final String REWARD_MISSION_DETAIL_URL = SERVER + "/reward/mission/detail?";
	public static final String REWARD_ACTIVITY_URL = SERVER + "/reward/activity?";
	public static final String REWARD_ACTIVITY_DETAIL_URL = SERVER + "/reward/activity/detail?";
	public static final String GAMECENTER_REQUEST_URL = SERVER + "/gamecenter/list";
	public static final String GAMECENTER_REQUEST_NOTIFY_READ_URL = SERVER + "/gamecenter/read";
	public static final String GAMECENTER_REQUEST_NOTIFY_CLICK_COUNT_URL = SERVER + "/gamecenter/click";
	public static final String SEND_CAR_NUMBER_REQUEST_URL = SERVER + "/car/number";
	public static final String ATTENTION_MD5 = "cnmeach";

	// web pages
	public static final String DEFAULT_MOBILE_DOMAIN = SERVER + "/m";
	public static final String ABOUT_WEIXIN_GUANFANG_URL = SERVER + "/m/weixin";
	public static final String CAR_H5_URL = SERVER + "/m/car";
	public static final String myCarPath = SERVER + "/m/car/mine";
	public static final String PET_H5_URL = SERVER + "/m/pet";
	public static final String STAR_GAME_URL = SERVER + "/m/stargame";
	public static final String JIFEN_CHOUJIANG_URL = SERVER + "/m/lottery";
	/**
	 * Only a path, with no scheme or host, unlike the absolute page URLs around it;
	 * DUIMIAN_LITTLE_DICE_GAME_ is the same.
	 */
	public static final String INVITE_FRIEND_URL = "/invite";
	public static final String GOTO_CASH_WITHDRAW_URL = SERVER + "/m/cash";
	public static final String GOTO_H5_WAWAJI = SERVER + "/m/wawaji";
	public static final String GOTO_RED_PACKET_EXPLAIN = SERVER + "/m/redpacket";
	public static final String OPEN_YUEBA_URL = SERVER + "/m/yueba";
	public static final String OPEN_HELP_VIDEO = SERVER + "/m/help/video";
	public static final String PERSONAL_AIRTIGHT_RUL = SERVER + "/m/airtight";
	public static final String DUIMIAN_LITTLE_DICE_GAME_ = "/m/dice";

	// paths after the mobile domain the dispatcher names
	public static final String ORG_FULI_RUL_SUFIX = "/org/fuli";
	public static final String GOTO_MARRY_RANK_URL = "/marry/rank";
	public static final String GOTO_LEVEL_QUANYI_URL = "/level/quanyi";
	public static final String GOTO_HEART_CHANNEL_URL_POSTFIX = "/heart/channel";
	/**
	 * Ends in "?id=", so whatever is appended becomes the id parameter;
	 * GOTO_HEART_CHANNEL_PERSONAL does the same with uid.
	 */
	public static final String GOTO_HEART_CHANNEL_DETAIL_URL_POSTFIX = "/heart/channel/detail?id=";
	public static final String GOTO_HEART_CHANNEL_PERSONAL = "/heart/channel/personal?uid=";
	public static final String GOTO_DUIMIAN_PLAY_GAME = "/duimian/game";
	public static final String GOTO_NEW_FIND_GAME = "/find/game";
	/**
	 * Same path as REQUEST_DUIMIAN_LIVE_URL, without SERVER in front.
	 */
	public static final String REQUEST_DUIMIAN_LIVE_URL_SUFIX = "/duimian/live";

	/**
	 * Instance fields, unlike the constants above, so reading them needs a VersionConfig object.
	 * Every instance still holds the same values, because they are built from the static SERVER
	 * and not from the dispatcher setting.
	 */
	public final String MEACH_INFO = SERVER + "/m/info";
	public final String MEACH_BLOG = SERVER + "/m/blog";
	public final String MEACH_PROMOTION_ASSISTANT = SERVER + "/m/promotion";
	public final String USING_AGREEMENT = SERVER + "/m/agreement";
	public final String USING_AGREEMENT_YINGSI = SERVER + "/m/privacy";
	public final String MY_HOME_PAGE_URL_PREFIX = SERVER + "/m/home/";
	public final String MINGREN_ZHUJI = SERVER + "/m/mingren";
	public final String MINGRENTANG_H5_URL = SERVER + "/m/mingrentang";
	public final String CHONGZHI_HAIWAI = SERVER + "/m/charge";
	public final String RECOMMENDED_DOWNLOAD_RUL = SERVER + "/download/";
	public final String KGE_INFO = SERVER + "/m/kge";
	public final String KGE_HELP = SERVER + "/m/kge/help";

	/** The two dispatchers the service asks, in turn; here both are the one setting. */
	public final String host1;
	public final String disp1;
	public final String host2;
	public final String disp2;
	/**
	 * The text after the last ':' of the dispatcher, or "80" when there is no colon. It is never
	 * parsed, so any text after the colon passes through unchanged.
	 */
	public final String port;

	/**
	 * Per instance, unlike isDebugVersion, and public, so callers can set it directly as well as
	 * read it through isShowLog().
	 */
	public boolean isShowLog = false;

	public VersionConfig(SharedPreferences settings) {
		String dispatcher = settings.getString("dispatcher",
				System.getProperty("cnmeach.dispatcher", DISPATCHER));
		// lastIndexOf makes only the final ':' separate the port from the host.
		int colon = dispatcher.lastIndexOf(':');
		port = colon < 0 ? "80" : dispatcher.substring(colon + 1);
		// The chained assignment means host1 and host2 always hold the same value, as do disp1 and
		// disp2 on the next line.
		host1 = host2 = "http://" + dispatcher;
		disp1 = disp2 = dispatcher;
	}

	public boolean isShowLog() {
		return isShowLog;
	}

	/**
	 * Reads the static flag, so the result does not depend on which instance is asked.
	 */
	public boolean getDebugVersion() {
		return isDebugVersion;
	}
}
