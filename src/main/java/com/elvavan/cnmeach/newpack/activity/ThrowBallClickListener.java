package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.throwball.MyThrowBallActivity;

/**
 * The screen's taps (written from its caller, NewThrowBallIndexActivity1, which sets it on each of
 * these views; what each does is read from the view's name and the screen's methods): back and
 * home close the screen; the records open one's thrown balls (the current MyThrowBallActivity); the
 * avatar, one's profile row and the throw button open the throw panel, whose close clears it; its
 * rows choose what the ball carries (the gift or gold menu, the recorded voice's menu, the words'
 * box); the words' done button takes the words; the send button throws; the tabs switch between
 * the ball and the ranking (which asks the service for the flower-ball ranking) and among the
 * ranking's four pages; the waiting ball asks for its detail; the caught ball's buttons play its
 * voice or go back; the news' bar shows or hides the news.
 */
class ThrowBallClickListener implements View.OnClickListener {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallClickListener(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back || id == R.id.btn_home) {
			activity.finish();
		} else if (id == R.id.btn_record_sound) {
			activity.startMyActivity(new Intent(activity, MyThrowBallActivity.class));
		} else if (id == R.id.iv_avator || id == R.id.ll_throw_flower_ball || id == R.id.iv_profile_level
				|| id == R.id.tv_profile_name || id == R.id.tv_profile_age) {
			activity.showListState();
		} else if (id == R.id.iv_close) {
			activity.throwLayout.setVisibility(View.GONE);
			activity.resetSelection();
			activity.refreshState();
		} else if (id == R.id.row_gift) {
			activity.showConfirmDialog();
		} else if (id == R.id.row_count) {
			if (activity.voiceRecorded) {
				activity.showActionDialog();
			}
		} else if (id == R.id.tv_speak_status || id == R.id.iv_input) {
			activity.switchState(activity.stateInput);
		} else if (id == R.id.msg_voice_bt) {
			activity.switchState(activity.stateList);
		} else if (id == R.id.msg_gift_bt) {
			activity.switchState(activity.messageEdit.getVisibility() == View.VISIBLE
					? activity.stateList : activity.stateInput);
		} else if (id == R.id.msg_gift_custom) {
			String words = activity.messageEdit.getText().toString().trim();
			activity.messageText = words;
			activity.messageEntered = !TextUtils.isEmpty(words);
			if (activity.messageEntered) {
				activity.giftStatusText.setText(words);
				activity.giftStatusText.setTextColor(activity.getResources().getColor(R.color.throw_ball_selected));
				activity.checkIcon.setVisibility(View.VISIBLE);
			} else {
				activity.giftStatusText.setText(R.string.throw_ball_write_words);
				activity.checkIcon.setVisibility(View.GONE);
			}
			activity.switchState(activity.stateList);
			activity.updateSendButton();
		} else if (id == R.id.btn_post) {
			if (activity.updateSendButton()) {
				activity.showLoadingProgress();
				activity.sendBall();
			}
		} else if (id == R.id.fl_ball_frame) {
			if (App.pendingBall != null && App.pendingBall.getId() != null) {
				activity.requestBallById(App.pendingBall.getId());
			}
		} else if (id == R.id.bt_check_ball) {
			if (activity.receivedBall != null && !TextUtils.isEmpty(activity.receivedBall.getVoiceId())
					&& !"0".equals(activity.receivedBall.getVoiceId())) {
				activity.playVoiceFile(activity.receivedBall.getVoiceId(), String.valueOf(R.id.bt_check_ball));
			}
		} else if (id == R.id.bt_back) {
			activity.resultLayout.setVisibility(View.GONE);
			activity.refreshState();
		} else if (id == R.id.tv_tab_left_title) {
			activity.showFirstPanel = true;
			activity.togglePanels();
		} else if (id == R.id.tv_tab_right_title) {
			activity.showFirstPanel = false;
			activity.togglePanels();
			activity.showLoadingProgress();
			activity.sendBroadcast(new Intent(Events.ACTION_REQUEST_FLOWERBALL_RANKING));
		} else if (id == R.id.tab_item_one) {
			activity.selectPage(0);
		} else if (id == R.id.tab_item_two) {
			activity.selectPage(1);
		} else if (id == R.id.tab_item_three) {
			activity.selectPage(2);
		} else if (id == R.id.tab_item_four) {
			activity.selectPage(3);
		} else if (id == R.id.iv_flowing_bg) {
			activity.trendLayout.setVisibility(activity.trendLayout.getVisibility() == View.VISIBLE
					? View.GONE : View.VISIBLE);
		}
	}
}
