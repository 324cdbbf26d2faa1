package com.talrera.common.register;

import com.talrera.common.share.core.ShareManager;

/**
 * Sign-in with Sina: refused here (see BaseRegisterActivity).
 */
public class RegisterBySinaActivity extends BaseRegisterActivity {

	@Override
	protected ShareManager.SharePlatform getPlatform() {
		return ShareManager.SharePlatform.sinaweibo;
	}
}
