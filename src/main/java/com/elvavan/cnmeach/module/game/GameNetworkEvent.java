package com.elvavan.cnmeach.module.game;

import android.content.Intent;

/** A change of the network, as the service received it, passed on over EventBus. */
public class GameNetworkEvent {
	public Intent intent;
}
