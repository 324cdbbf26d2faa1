package com.elvavan.cnmeach.newpack.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The screen's stage: in the normal one (50) the hint blinks; while sending (51) the bubble hides (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallStageHandler extends Handler {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallStageHandler(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 50:
				activity.startBlink();
				break;
			case 51:
				if (activity.bubbleIcon != null) {
					activity.bubbleIcon.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}
}
