/*
 * Forwards an activity result's request code, result code and Intent to a listener.
 */
package com.elvavan.cnmeach.common.util.callback;

import android.content.Intent;

public interface TecentAuthorCallBack {
	void onMyActivityResult(int requestCode, int resultCode, Intent data);
}
