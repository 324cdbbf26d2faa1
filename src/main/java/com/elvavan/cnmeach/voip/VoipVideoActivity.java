package com.elvavan.cnmeach.voip;

import android.content.Context;

/**
 * Screen of a connected video call, opened by VoipWaitingActivity once the peer accepts. It shows
 * the call as VoipVoiceActivity does: no video engine is part of the app.
 */
public class VoipVideoActivity extends VoipVoiceActivity {

	public static void start(Context pContext, TelRequest request, TelReceive receive) {
		pContext.startActivity(intentFor(pContext, VoipVideoActivity.class, request, receive));
	}
}
