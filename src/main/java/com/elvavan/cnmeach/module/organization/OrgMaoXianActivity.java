/*
 * Runs a prize wheel for an organization. It picks a random stop slot at creation and maps that
 * slot to a prize code. When the wheel calls back through OrgMaoXianCallBack, the activity
 * broadcasts a publish request carrying a game object with that prize code. It then waits for the
 * matching result broadcast, shows a toast built from it and finishes. The wheel starts one second
 * after the first onStart, and the background animation 300 ms after creation.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.callback.OrgMaoXianCallBack;
import com.elvavan.cnmeach.common.view.Circleview;

import java.util.Random;

import net.dalrira.TweetGame;

public class OrgMaoXianActivity extends BaseActivity {

	private Circleview circleView;
	private ImageView animationView;
	/**
	 * Starts at 1 but is always overwritten in onCreate from the random stop slot, then sent as
	 * the game's arg1.
	 */
	private int prizeType = 1;
	/**
	 * Posted from onStart; the null check covers the case where onActivityFinished has already
	 * released the wheel.
	 */
	private Runnable wheelStartTask = new Runnable() {
		@Override
		public void run() {
			if (circleView != null) {
				circleView.start();
				circleView.setStopRoter(false);
			}
		}
	};

	/**
	 * onStart runs on every return to the foreground, so this flag makes the wheel start get
	 * posted once per activity life; it is reset in onActivityFinished.
	 */
	private boolean started = false;

	private boolean isSuccess;
	private String publishId;
	private String cost;
	private String jindou;
	private String orgId;
	private String resultCode;
	private String errorDesc;

	/**
	 * Handles the reply to the request sent by sendPublishRequest.
	 */
	private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals(Events.ACTION_PLAZA_PUBLISH)) {
				isSuccess = intent.getBooleanExtra("isSuc", false);
				publishId = intent.getStringExtra("id");
				cost = intent.getStringExtra("cost");
				jindou = intent.getStringExtra("jindou");
				resultCode = intent.getStringExtra("code");
				errorDesc = intent.getStringExtra("errorDesc");
				if (isSuccess) {
					if (publishId != null) {
						String toast = getString(R.string.toast_tip_game_start_notice);
						// When jindou is present, a cost of "0" shows the free-chance text;
						// otherwise the cost text is formatted with jindou and inserted into the
						// start notice.
						if (!StringUtil.isNull(jindou)) {
							if (cost.equals("0")) {
								toast = getString(R.string.txt_using_opportunity);
							} else {
								toast = String.format(toast, String.format(getString(R.string.toast_tip_game_cost_jindou), jindou));
							}
						}
						MyToastUtil.getInstance().showToastOnCenter(toast);
					}
				} else {
					// Codes 610 and 612 show the same message, and code 615 finishes the activity
					// right away. Any unlisted code, or a missing code, falls back to the generic
					// start-failure notice.
					if (resultCode != null) {
						if (resultCode.equals("601")) {
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_tip_mood_text_length_beyond));
						} else if (resultCode.equals("605")) {
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_tip_game_limit_beyond_notice));
						} else if (resultCode.equals("610")) {
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_tip_game_not_has_enough_jindou_notice));
						} else if (resultCode.equals("611")) {
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.cube_ptr_refresh_failed));
						} else if (resultCode.equals("612")) {
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_tip_game_not_has_enough_jindou_notice));
						} else if (resultCode.equals("615")) {
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.txt_account_jindou_is_freeze_tip));
							finish();
						} else if (resultCode.equals("10001")) {
							// For codes 10001 to 10004, a non-empty errorDesc from the broadcast
							// is shown in place of the local text.
							if (TextUtils.isEmpty(errorDesc)) {
								MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.txt_only_select_one));
							} else {
								MyToastUtil.getInstance().showToastOnCenter(errorDesc);
							}
						} else if (resultCode.equals("10002")) {
							if (TextUtils.isEmpty(errorDesc)) {
								MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.txt_only_select_10));
							} else {
								MyToastUtil.getInstance().showToastOnCenter(errorDesc);
							}
						} else if (resultCode.equals("10003")) {
							if (TextUtils.isEmpty(errorDesc)) {
								MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.txt_not_equal_questions));
							} else {
								MyToastUtil.getInstance().showToastOnCenter(errorDesc);
							}
						} else if (resultCode.equals("10004")) {
							if (TextUtils.isEmpty(errorDesc)) {
								MyToastUtil.getInstance().showToastOnCenter(getResources().getString(R.string.txt_not_request_operation));
							} else {
								MyToastUtil.getInstance().showToastOnCenter(errorDesc);
							}
						} else {
							MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_tip_game_start_fail_anonym_notice));
						}
					} else {
						MyToastUtil.getInstance().showToastOnCenter(getString(R.string.toast_tip_game_start_fail_anonym_notice));
					}
				}
				// Every publish result, success or failure, closes the activity.
				finish();
			}
		}
	};

	@Override
	public void onActivityFinished() {
		super.onActivityFinished();
		// Pending tasks are removed before circleView is set to null so that neither runs against
		// a released view.
		mHandler.removeCallbacks(animationTask);
		// 释放转盘相关资源
		if (circleView != null) {
			circleView.stop();
			circleView.clearAnimation();
			circleView = null;
		}
		mHandler.removeCallbacks(wheelStartTask);
		if (publishReceiver != null) {
			// publishReceiver is always non-null here, so the receiver registered in onCreate is
			// unregistered on every finish.
			unregisterReceiver(publishReceiver);
		}
		started = false;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(OrgMaoXianActivity.this, OrgMaoXianActivity.class.getSimpleName());
		orgId = getIntent().getStringExtra("orgid");
		setContentView(R.layout.activity_org_mao_xian);
		registerPublishReceiver();
		FrameLayout mFrameLayout = (FrameLayout) this.findViewById(R.id.parent);
		// 新建转盘，并初始化其位置
		Display display = getWindowManager().getDefaultDisplay();
		int windowWidth = display.getWidth();
		Random random = new Random();

		// The callback is the only place a publish request is sent, so the request carries
		// whatever prizeType was chosen below.
		circleView = new Circleview(this, windowWidth, new OrgMaoXianCallBack() {
			@Override
			public void onOrgMaoXianCall() {
				sendPublishRequest(orgId);
			}
		});
		// Full width with a fixed height of 300 dp, converted to pixels for this screen's density.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, App.dip2px(OrgMaoXianActivity.this, 300.0F));
		mFrameLayout.addView(circleView, layout);
		circleView.setRotateDegree(0.0F);
		// nextInt(8) yields 0 to 7, and the switch gives each slot a distinct prize code from 1 to
		// 8. For example, stopPlace 0 becomes prizeType 7 and stopPlace 3 becomes 1. The stop slot
		// is set here, before wheelStartTask spins the wheel.
		int stopPlace = random.nextInt(8);
		circleView.setStopPlace(stopPlace);
		switch (stopPlace) {
		case 0:
			prizeType = 7;
			break;
		case 1:
			prizeType = 8;
			break;
		case 2:
			prizeType = 6;
			break;
		case 3:
			prizeType = 1;
			break;
		case 4:
			prizeType = 4;
			break;
		case 5:
			prizeType = 3;
			break;
		case 6:
			prizeType = 2;
			break;
		case 7:
			prizeType = 5;
			break;
		}
		
		animationView = (ImageView) findViewById(R.id.parent_bg);
		
		startBackgroundAnimation();
	}

	// 开始背景动画
	private void startBackgroundAnimation() {
		// A 300 ms delay after creation.
		mHandler.postDelayed(animationTask, 300);
	}

	private Runnable animationTask = new Runnable() {
		@Override
		public void run() {
			// Expects the background of parent_bg to be an AnimationDrawable; if there is no
			// background, nothing starts.
			AnimationDrawable anim = (AnimationDrawable) animationView.getBackground();
			if (anim != null) {
				anim.start();
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		if (!started) {
			started = true;
			// Waits 1000 ms before spinning the wheel.
			mHandler.postDelayed(wheelStartTask, 1000);
		}
	}

	/**
	 * 注册游戏发布结果的广播接受者
	 */
	private void registerPublishReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.ACTION_PLAZA_PUBLISH);
		registerReceiver(publishReceiver, intentFilter);
	}

	/**
	 * 发送发表请求广播
	 */
	private void sendPublishRequest(String orgId) {
		Intent intentMsg = new Intent();
		intentMsg.setAction(Events.ACTION_PLAZA_PUBLISH_REQ);

		TweetGame mGame = new TweetGame();
		// The game is sent with type 4 and the prize code as arg1.
		mGame.setType(4);
		mGame.setArg1(prizeType);

		intentMsg.putExtra("mTweetGame", mGame);
		intentMsg.putExtra("istop", false);
		intentMsg.putExtra("group", "1");

		// The org extra is added only when an organization id was passed in through "orgid".
		if (!TextUtils.isEmpty(orgId)) {
			intentMsg.putExtra("org", orgId);
		}
		sendBroadcast(intentMsg);
	}
}
