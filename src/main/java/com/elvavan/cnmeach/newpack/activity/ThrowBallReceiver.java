package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.util.ThrowBallPrefs;
import com.elvavan.cnmeach.util.ToastManager;

import java.util.Date;

import net.calnovan.TalreraService;
import net.dalrira.BroadcastActions;
import net.dalrira.ThrowBall;

/**
 * The flower ball's answers (written from its caller, NewThrowBallIndexActivity1, which registers it
 * for them and hands it the throw's answer, ThrowParser's ThrowBean, as ACTION_THROW_BALL_RESULT):
 * <ul>
 * <li>a throw gone through (code 0) becomes the ball waiting to be caught (App.pendingBall: the
 * answer's id, the time it came and the keep time of ThrowBallPrefs, which no answer tells), the panel
 * is cleared and the countdown shows; one refused for too little gold (102) offers the wallet;
 * another refusal is told;</li>
 * <li>the voice uploaded (the service's NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT) is what the ball
 * carries;</li>
 * <li>the ball's news (NOTIFY_UI_FLOWERBALL_TRENDS_GET, the service's list) are shown;</li>
 * <li>a ball's detail or catch, its state and its countdown show the ball; a failed detail is told
 * and a state answer with a nonzero code is only logged (these are sent by nothing current but the
 * screen's own failures: ACTION_BALL_DETAIL_FAILED, ACTION_BALL_STATE_RESULT with code 1, sent from
 * onCreate before the views are bound; onStart shows the state).</li>
 * </ul>
 */
class ThrowBallReceiver extends BroadcastReceiver {

	private final NewThrowBallIndexActivity1 activity;

	ThrowBallReceiver(NewThrowBallIndexActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BroadcastActions.ACTION_THROW_BALL_RESULT.equals(action)) {
			onThrown(intent);
		} else if (Events.NOTIFY_UI_THE_UPLOAD_VOICE_FILE_RESULT.equals(action)) {
			if (activity.voicePath != null && activity.voicePath.equals(intent.getStringExtra("viewId"))) {
				activity.dismissLoadingProgress();
				activity.voiceFileId = intent.getStringExtra("fileUrl");
				if (TextUtils.isEmpty(activity.voiceFileId)) {
					ToastManager.getInstance().show(activity.getString(R.string.throw_ball_voice_failed));
					return;
				}
				activity.pickedIcon.setVisibility(View.VISIBLE);
				activity.findViewById(R.id.row_count).setBackgroundResource(R.drawable.throw_ball_row_chosen_bg);
				activity.updateSendButton();
			}
		} else if (Events.NOTIFY_UI_FLOWERBALL_TRENDS_GET.equals(action)
				|| BroadcastActions.ACTION_NEW_BALL_TREND.equals(action)
				|| BroadcastActions.ACTION_BALL_TREND_LIST.equals(action)) {
			if (activity.trendItems != null && TalreraService.mFlowerballTrendsGetItems != null) {
				activity.trendItems.clear();
				activity.trendItems.addAll(TalreraService.mFlowerballTrendsGetItems);
				activity.trendAdapter.setItems(activity.trendItems);
				activity.registerActions();
			}
		} else if (BroadcastActions.ACTION_BALL_DETAIL_RESULT.equals(action)) {
			activity.receivedBall = (ThrowBall) intent.getSerializableExtra("ball");
			if (activity.receivedBall != null) {
				activity.showReceivedBall();
			}
		} else if (BroadcastActions.ACTION_BALL_DETAIL_FAILED.equals(action)) {
			ToastManager.getInstance().show(activity.getString(R.string.throw_ball_detail_failed));
		} else if (BroadcastActions.ACTION_PICK_BALL_RESULT.equals(action)) {
			activity.handleImageResult(intent);
		} else if (BroadcastActions.ACTION_BALL_STATE_RESULT.equals(action)
				|| BroadcastActions.ACTION_BALL_COUNTDOWN_RESULT.equals(action)
				|| BroadcastActions.ACTION_LOGIN_RESULT.equals(action)) {
			if (intent.getIntExtra("code", 0) != 0) {
				ALlog.d("ball state: no answer (" + intent.getIntExtra("code", 0) + ")");
				return;
			}
			activity.refreshState();
		} else if (BroadcastActions.ACTION_BALL_RANK_RESULT.equals(action)
				|| BroadcastActions.ACTION_BALL_RANK_FAILED.equals(action)) {
			activity.dismissLoadingProgress();
		} else if (BroadcastActions.ACTION_GOLD_CHANGED.equals(action)) {
			activity.updateSendButton();
		}
	}

	private void onThrown(Intent intent) {
		int code = intent.getIntExtra("code", 1);
		activity.dismissLoadingProgress();
		if (code == 0) {
			ThrowBall ball = new ThrowBall();
			ball.setId(intent.getStringExtra("ballid"));
			ball.setTime(new Date());
			ball.setWaitSeconds(ThrowBallPrefs.getKeepSeconds());
			App.pendingBall = ball;
			activity.resetSelection();
			activity.throwLayout.setVisibility(View.GONE);
			activity.refreshState();
			ToastManager.getInstance().show(activity.getString(R.string.throw_ball_thrown));
			return;
		}
		activity.updateSendButton();
		if (code == 102) {
			activity.showNoticeDialog(false, activity.targetName);
		} else {
			String desc = intent.getStringExtra("desc");
			ToastManager.getInstance().show(TextUtils.isEmpty(desc) ? activity.getString(R.string.throw_ball_failed) : desc);
		}
	}
}
