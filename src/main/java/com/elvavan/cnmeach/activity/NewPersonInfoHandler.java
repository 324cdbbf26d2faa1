package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * NewPersonInfo's its handler (field handler), written from its caller: a handler on the main thread. The page sends it no
 * message, so it handles none.
 */
class NewPersonInfoHandler extends Handler {

	NewPersonInfoHandler(NewPersonInfo activity) {
		super(Looper.getMainLooper());
	}
}
