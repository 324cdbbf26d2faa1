package com.elvavan.cnmeach.newpack.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.elvavan.cnmeach.R;

/**
 * The gold pop-up's choice (PopupHelper: what the pending action, 19, arg1 the gold): the ball carries that gold instead of a gift (written from its caller, NewThrowBallIndexActivity1).
 */
class ThrowBallUiHandler extends Handler {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallUiHandler(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 19 || msg.what != activity.pendingAction) {
			return;
		}
		activity.selectedGift = null;
		activity.targetId = String.valueOf(msg.arg1);
		activity.targetName = String.valueOf(msg.arg1);
		activity.giftNameText.setText(activity.getString(R.string.throw_ball_coins, msg.arg1));
		activity.giftNameText.setTextColor(activity.getResources().getColor(R.color.throw_ball_selected));
		activity.giftImage.setImageResource(R.drawable.throw_ball_gift_add);
		activity.giftCheckIcon.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.row_gift).setBackgroundResource(R.drawable.throw_ball_row_chosen_bg);
		activity.updateSendButton();
	}
}
