/*
 * Request wrapper for award calls. It extends HttpRqWrap with an award type code, an index, a
 * minute count, a lottery token and a praise id, and overrides the username accessors to use its
 * own field. The AWARD_ constants are string codes for type, and type2Int turns the stored code
 * into an int by comparing it with fixed strings in order. Every field starts with a non-null
 * default, so an untouched request has an empty type, index -1 and minute 0.
 */
package net.dalrira;

import com.elvavan.cnmeach.common.util.StringUtil;

public class GoldAwardHttpRqWrap extends HttpRqWrap {

	private static final long serialVersionUID = 265366778141166595L;
	/**
	 * Own field behind the overridden getUsername and setUsername, starting as an empty string.
	 */
	private String username = "";

	// getSystemAward
	public static final String AWARD_LOGIN_TODAY = "10001";
	public static final String AWARD_UPLOAD_PHOTO = "10002";
	public static final String AWARD_LOGIN_5_DAY = "10003";
	public static final String AWARD_BE_PRAISE = "10004";
	public static final String AWARD_SINA_FRIEND = "10005";
	public static final String AWARD_SINA_SHARE = "10006";
	public static final String AWARD_FACEBOOK_FRIEND = "10007";
	public static final String AWARD_FACEBOOK_SHARE = "10008";
	public static final String AWARD_TWITTER_FRIEND = "10009";
	public static final String AWARD_TWITTER_SHARE = "10010";
	public static final String AWARD_DATE_FOR_TIME = "10011";
	public static final String AWARD_TENCENT_FRIEND = "10012";
	public static final String AWARD_TENCENT_SHARE = "10013";
	public static final String AWARD_SCORE_MEACH = "10014";
	public static final String AWARD_RECORD_VOICE = "10015";
	public static final String AWARD_QQ_ZONE_SHARE = "10016";
	public static final String AWARD_LOTERRY_CHANCE = "10017";

	private String type = "";

	/**
	 * Starts at -1, whereas minute starts at 0.
	 */
	private int index = -1;

	private int minute = 0;

	private String lotteryToken = "";

	private String praiseid = "";

	public int getIndex() {
		return index;
	}

	/**
	 * 取得抽奖交易令牌
	 * 
	 * @return 抽奖交易令牌
	 */
	public String getLotteryToken() {
		return lotteryToken;
	}

	public int getMinute() {
		return minute;
	}

	public String getPraiseid() {
		return praiseid;
	}

	/**
	 * 取得对应的类型
	 * 
	 * @return
	 */
	public String getType() {
		return type;
	}

	@Override
	public String getUsername() {
		return username;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 设置抽奖交易令牌
	 * 
	 * @param lotteryToken
	 *            抽奖交易令牌
	 */
	public void setLotteryToken(String lotteryToken) {
		this.lotteryToken = lotteryToken;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setPraiseid(String praiseid) {
		this.praiseid = praiseid;
	}

	/**
	 * 设置对应的类型
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * 把请求类型字段type从string类型转换为int类型
	 * 
	 * @return 对应的int值<br/>
	 *         其他,返回-1
	 */
	public int type2Int() {
		// Branches are tried top to bottom and the first equal string wins, whether it comes from
		// a constant or a literal. For example, "10002" returns 2, "10013" returns 40013, "10015"
		// (AWARD_RECORD_VOICE) returns 40011, and "20000" returns 20000.
		if (!StringUtil.isEmpty(type)) {
			if (type.equals(AWARD_LOGIN_TODAY)) {
				return 0;
			} else if (type.equals(AWARD_UPLOAD_PHOTO)) {
				return 2;
			} else if (type.equals(AWARD_BE_PRAISE)) {
				return 30000;
			} else if (type.equals(AWARD_SINA_FRIEND)) {
				return 40001;
			} else if (type.equals(AWARD_SINA_SHARE)) {
				return 40002;
			} else if (type.equals(AWARD_FACEBOOK_FRIEND)) {
				return 40003;
			} else if (type.equals(AWARD_FACEBOOK_SHARE)) {
				return 40004;
			} else if (type.equals(AWARD_TWITTER_FRIEND)) {
				return 40005;
			} else if (type.equals(AWARD_TWITTER_SHARE)) {
				return 40006;
			} else if (type.equals(AWARD_DATE_FOR_TIME)) {
				return 40007;
			} else if (type.equals(AWARD_RECORD_VOICE)) {
				return 40011;
			} else if (type.equals(AWARD_TENCENT_FRIEND)) {
				return 40012;
			} else if (type.equals(AWARD_TENCENT_SHARE)) {
				return 40013;
			} else if (type.equals(AWARD_SCORE_MEACH)) {
				return 40014;
			} else if (type.equals(AWARD_QQ_ZONE_SHARE)) {
				return 40015;
			} else if (type.equals("10000")) {
				return 10000;
			} else if (type.equals("10001")) {
				return 10001;
			} else if (type.equals("10002")) {
				return 10002;
			} else if (type.equals("10003")) {
				return 10003;
			} else if (type.equals("10004")) {
				return 10004;
			} else if (type.equals("10005")) {
				return 10005;
			} else if (type.equals("20000")) {
				return 20000;
			} else if (type.equals("30000")) {
				return 30000;
			}
		}
		// Reached when StringUtil.isEmpty reports type as empty, or when no branch matches;
		// AWARD_LOTERRY_CHANCE, "10017", is one code that yields -1.
		return -1;
	}

}
