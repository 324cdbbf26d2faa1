package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * NewPersonInfo's its ui handler (field uiHandler), written from its caller: a handler on the main thread. The page sends it no
 * message, so it handles none.
 */
class NewPersonInfoUiHandler extends Handler {

	NewPersonInfoUiHandler(NewPersonInfo activity) {
		super(Looper.getMainLooper());
	}
}
