package com.elvavan.cnmeach.branch.show.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * TalreraShowTimeActivity's message handler (field messageHandler), written from what the page sends it:
 * 100 (msgHideTip, two seconds after showTipText) hides the tip again; 9000 (msgTipText, from setDanmakuText with a
 * room notice) runs the notice, plainTextMessage, across the marquee; 9001 (msgRefreshStats, from onRefreshStats)
 * shows the viewer count again. 3000 (msgDelayedTip) is only ever removed, never sent, so it is not handled. The
 * effect dequeue task is posted on it as a plain Runnable.
 */
class ShowHandler extends Handler {

	private final TalreraShowTimeActivity activity;

	ShowHandler(TalreraShowTimeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				activity.tipText.clearAnimation();
				activity.tipText.setVisibility(View.GONE);
				break;
			case 9000:
				if (activity.marqueeText != null) {
					activity.showView(activity.marqueeText);
					activity.marqueeText.setText(activity.plainTextMessage);
					activity.marqueeText.startScroll();
				}
				break;
			case 9001:
				activity.showTotalViewers();
				break;
			default:
				break;
		}
	}
}
