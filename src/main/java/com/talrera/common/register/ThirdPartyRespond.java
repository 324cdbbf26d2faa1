/*
 * Carries a sign-in result in three final fields that the constructor sets once and only getters
 * read, so an instance cannot change while it travels to the bus's subscribers. The nested user
 * type holds the platform's profile the same way.
 */
package com.talrera.common.register;

import com.talrera.common.share.core.ShareManager;

/**
 * The outcome of a sign-in with another platform, posted on the default EventBus: code 1 signed
 * in (getUser holds the platform's user), other values refused or failed.
 */
public class ThirdPartyRespond {

	public static final int CODE_SUCCESS = 1;
	/**
	 * A refused sign-in posts this code with a user whose five strings are all empty and whose sex
	 * is 0.
	 */
	public static final int CODE_REFUSED = 0;

	private final int code;
	private final ShareManager.SharePlatform platform;
	private final ThirdPartyUser user;

	/**
	 * Nothing is checked here; platform and user are kept exactly as given, null included.
	 */
	public ThirdPartyRespond(int code, ShareManager.SharePlatform platform, ThirdPartyUser user) {
		this.code = code;
		this.platform = platform;
		this.user = user;
	}

	public int getCode() {
		return code;
	}

	public ShareManager.SharePlatform getPlatform() {
		return platform;
	}

	public ThirdPartyUser getUser() {
		return user;
	}

	@Override
	public String toString() {
		return "ThirdPartyRespond{code=" + code + ", platform=" + platform + ", user=" + user + "}";
	}

	/**
	 * The user as the platform describes them; sex 1 is male.
	 */
	public static class ThirdPartyUser {
		private final String nick;
		private final String openId;
		private final String unionId;
		private final String accessToken;
		private final String avatar;
		private final int sex;

		public ThirdPartyUser(String nick, String openId, String unionId, String accessToken, String avatar, int sex) {
			this.nick = nick;
			this.openId = openId;
			this.unionId = unionId;
			this.accessToken = accessToken;
			this.avatar = avatar;
			this.sex = sex;
		}

		public String getNick() {
			return nick;
		}

		public String getOpenId() {
			return openId;
		}

		public String getUnionId() {
			return unionId;
		}

		public String getAccessToken() {
			return accessToken;
		}

		public String getAvatar() {
			return avatar;
		}

		public int getSex() {
			return sex;
		}

		@Override
		public String toString() {
			// Leaves out the access token and avatar, so logging a user prints only the nick, the
			// two ids and the sex.
			return "ThirdPartyUser{nick=" + nick + ", openId=" + openId + ", unionId=" + unionId + ", sex=" + sex + "}";
		}
	}
}
