package com.talrera.common;

/**
 * Stand-in for the share library's settings: the app ids of the share and sign-in platforms.
 * The platforms themselves cannot be reached here (see share.core.ShareManager), so the ids are
 * the placeholders the app's own code uses.
 */
public class ShareLibManager {

	private static final ShareLibManager INSTANCE = new ShareLibManager();

	private String wechatAppId = "YOUR_WECHAT_APP_ID";

	public static ShareLibManager getShareLibManager() {
		return INSTANCE;
	}

	public String getWechatAppId() {
		return wechatAppId;
	}
}
