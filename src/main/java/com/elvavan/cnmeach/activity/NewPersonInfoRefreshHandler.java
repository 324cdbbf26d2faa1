package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * NewPersonInfo's its refresh handler (field refreshHandler; the what-codes beside it, refreshWhat 1 and updateWhat 2, are sent by nothing), written from its caller: a handler on the main thread. The page sends it no
 * message, so it handles none.
 */
class NewPersonInfoRefreshHandler extends Handler {

	NewPersonInfoRefreshHandler(NewPersonInfo activity) {
		super(Looper.getMainLooper());
	}
}
