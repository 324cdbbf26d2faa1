package com.talrera.common.register;

import com.talrera.common.share.core.ShareManager;

/**
 * Sign-in with QQ: refused here (see BaseRegisterActivity).
 */
public class RegisterByQQActivity extends BaseRegisterActivity {

	@Override
	protected ShareManager.SharePlatform getPlatform() {
		return ShareManager.SharePlatform.qq;
	}
}
