package com.elvavan.cnmeach.newpack.util.helper.net.event.callback;

/**
 * The network came or went, written from the screen that has the hooks (TalreraShowTimeActivity).
 */
public interface NetEventListener {

	void onNetworkConnected();

	void onNetworkDisconnected();
}
