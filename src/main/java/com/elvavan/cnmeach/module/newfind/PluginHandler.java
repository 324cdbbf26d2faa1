package com.elvavan.cnmeach.module.newfind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * NewFindFragment's handler (written from its caller, installPluginApk): 333 tells that the downloaded
 * park is being installed, which the park's progress dialog says while it shows.
 */
class PluginHandler extends Handler {

	private final NewFindFragment fragment;

	PluginHandler(NewFindFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 333 && fragment.leyuanDialog != null && fragment.leyuanDialog.isShowing() && fragment.tipText != null) {
			fragment.tipText.setText("乐园安装中，请稍后...");
		}
	}
}
