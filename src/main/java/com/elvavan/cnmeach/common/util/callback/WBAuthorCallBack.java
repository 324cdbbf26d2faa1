/*
 * Callback that takes the three values an activity result carries: request code, result code and
 * Intent.
 */
package com.elvavan.cnmeach.common.util.callback;

import android.content.Intent;

/**
 * 授权回调
 */
public interface WBAuthorCallBack {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data);

}
