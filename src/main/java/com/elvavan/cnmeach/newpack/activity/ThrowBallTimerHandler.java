package com.elvavan.cnmeach.newpack.activity;

import android.os.Handler;
import android.os.Message;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

/**
 * The waiting ball's countdown (21: arg1 the seconds left, once a second; at 0 the state is shown anew, which ends the wait), and the send button's check after the voice went (2) or a gift was chosen (22) (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallTimerHandler extends Handler {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallTimerHandler(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 21:
				if (App.pendingBall == null) {
					break;
				}
				activity.timerText.setText((App.pendingBall.getWaitSeconds() - msg.arg1)
						+ activity.getString(R.string.throw_ball_seconds));
				if (msg.arg1 > 0) {
					sendMessageDelayed(obtainMessage(21, msg.arg1 - 1, 0), 1000L);
				} else {
					activity.mainHandler.postDelayed(activity.mainRunnable, 1000L);
				}
				break;
			case 2:
			case 22:
				activity.updateSendButton();
				break;
			default:
				break;
		}
	}
}
