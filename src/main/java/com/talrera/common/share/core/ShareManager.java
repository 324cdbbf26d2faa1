package com.talrera.common.share.core;

import android.app.Activity;
import android.widget.Toast;

import com.talrera.common.ShareLibManager;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the share library: the platforms' SDKs (WeChat, QQ, Qzone, Weibo) cannot be had
 * here, so every share is refused: the screen says so, and the refusal arrives as a failed ShareRespond on the default
 * EventBus, where the screens already listen for share results.
 */
public class ShareManager {

	public enum SharePlatform {
		wechat, wechat_fri, qq, qzone, sinaweibo
	}

	private static final ShareManager INSTANCE = new ShareManager();

	public static ShareManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Refuses the share: says so on the sharing screen and posts ShareRespond with CODE_FAIL for the
	 * platform.
	 */
	public void share(SharePlatform platform, Activity activity, ShareParams params) {
		ShareRespond respond = new ShareRespond();
		respond.sharePlatform = platform;
		respond.code = ShareRespond.CODE_FAIL;
		respond.msg = "sharing to " + platform + " is not available";
		Toast.makeText(activity, respond.msg, Toast.LENGTH_LONG).show();
		EventBus.getDefault().post(respond);
	}

	/**
	 * The settings of a platform by name ("wechat" ...).
	 */
	public ShareCofig getConfig(String platform) {
		if ("wechat".equals(platform) || "wechat_fri".equals(platform)) {
			return new ShareCofig(ShareLibManager.getShareLibManager().getWechatAppId());
		}
		return new ShareCofig("");
	}
}
