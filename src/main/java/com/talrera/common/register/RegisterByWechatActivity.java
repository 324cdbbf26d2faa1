package com.talrera.common.register;

import com.talrera.common.share.core.ShareManager;

/**
 * Sign-in with Wechat: refused here (see BaseRegisterActivity).
 */
public class RegisterByWechatActivity extends BaseRegisterActivity {

	/** Set once the WeChat callback screen has been opened. */
	public static boolean isWxEnryIn = false;

	@Override
	protected ShareManager.SharePlatform getPlatform() {
		return ShareManager.SharePlatform.wechat;
	}
}
