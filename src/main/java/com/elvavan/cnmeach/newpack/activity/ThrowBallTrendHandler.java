package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * The links of the ball's news (InnerGotoManager, through FlowerBallTrendAdapter): a prepared screen (-1) opens (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallTrendHandler extends Handler {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallTrendHandler(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == -1 && msg.obj instanceof Intent) {
			activity.startMyActivity((Intent) msg.obj);
		}
	}
}
