/*
 * Forwards smiley picks to the SecretaryActivity only when pagetype is 2. It inserts the smile
 * there and logs a SELECT_SMILY event carrying the smile ID.
 */
package com.elvavan.cnmeach.module.chat;

import com.elvavan.cnmeach.common.util.SmileCallBack;
import com.elvavan.cnmeach.common.util.UmengUtils;

class SecretarySmileCallBack extends SmileCallBack {
	SecretaryActivity activity;

	@Override
	public void getSmileID(int smileID) {
		if (pagetype == 2) {
        	SecretaryActivity.insertSmileFor(activity, smileID);
        	UmengUtils.markEvent(activity, "SELECT_SMILY", new String[]{"表情ID"}, new String[]{""+smileID});
        }
	}
}
