package com.elvavan.cnmeach.module.newfind;

import com.morgoo.droidplugin.pm.PluginManager;

/**
 * The park's install result on the main thread (written from its caller, installPluginApk): the park is
 * ready when the plugin host installed it; its progress dialog closes either way.
 */
class PluginInstallResult implements Runnable {

	private final NewFindFragment fragment;
	private final int result;

	PluginInstallResult(NewFindFragment fragment, int result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		fragment.pluginReady = result == PluginManager.INSTALL_SUCCEEDED;
		if (fragment.leyuanDialog != null && fragment.leyuanDialog.isShowing()) {
			fragment.leyuanDialog.dismiss();
		}
	}
}
