/*
 * Shows one novice mission passed in the "info" extra, requests its level detail, and writes a
 * finished or unfinished status line once a reply arrives. Replies and connection failures go
 * through messageHandler, which cancels the timeout and hides the progress before updating state.
 * Once data has loaded, a tap on the action button plays a frame animation and slides an image up;
 * when that ends it opens NewMissionDetailActivity, records the mission through ALMissionManager
 * and finishes. A login-done broadcast triggers a new request.
 */
package com.elvavan.cnmeach.module.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.MissionInfo;
import net.dalrira.VersionConfig;
import net.calnovan.ALMissionManager;

/**
 * 新手任务
 * 
 */
public class XmissionActivity extends TitleBarActivity implements
		BaseActivity.TimeOutListener {

	private ImageView actionButton;
	private ImageView flyImageView;
	private TextView statusText;
	private MissionInfo missionInfo;
	private final String tag = "XmissionActivity";
	private BaseHttpManager httpManager;
	private ArrayList<MissionInfo> levelList = new ArrayList<MissionInfo>();
	private boolean dataLoaded = false;
	private boolean isAnimating = false;
	private String missionTitle;
	private AnimationDrawable frameAnimation;
	/**
	 * Registered in initLastIntentData and removed in finish or myNoTranstionFinish; reloads data
	 * when the login-done event arrives.
	 */
	private BroadcastReceiver loginDoneReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			requestActivityData();
		}

	};

	/**
	 * Each message first cancels the timeout and hides the progress; code 0 marks data loaded and
	 * refreshes the status, code 1 clears the flag and shows the failure text.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			cancelTimeoutEvent();
			XmissionActivity.this.dismissLoadingProgress();
			switch (msg.what) {
			case 0:// 数据加载完成
				dataLoaded = true;
				updateStatusText();
				break;
			case 1:
				dataLoaded = false;
				showErrorMessage(msg.arg1);
				break;
			default:
				break;
			}
		}

	};

	private void showErrorMessage(int errorCode) {
		statusText.setText(getString(R.string.mission_get_failure));
	}

	private void refreshView() {
		refreshStatus();
	}

	private void prepareContent() {

	}

	public void updateButton() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "XmissionActivity");
		// Must run before setupView, because initWidget and bindTitle read missionInfo, which is
		// only set here.
		initLastIntentData();
		setupView(null);
	}

	private void bindTitle() {
		setCenterTextViewMessage(missionInfo.getTitle());
		prepareContent();
	}

	/**
	 * Hides the flying image, restores the static button background and stops any running frame
	 * animation.
	 */
	private void resetAnimation() {
		flyImageView.setVisibility(View.GONE);
		actionButton
				.setBackgroundResource(R.drawable.new_task_btn_nologin);
		if (frameAnimation != null) {
			frameAnimation.stop();
		}
	}

	private void refreshStatus() {
		updateStatusText();
	}

	private void updateStatusText() {
		int status = missionInfo
				.getIntStatus(missionInfo.getTask_status());
		
		// Status 3, as converted by getIntStatus from the raw task status, shows the finished
		// text; any other value shows the alternative string.
		if (status == 3) {
			 statusText.setText(getString(R.string.mission_finished));
		} else {
			 statusText.setText(getString(R.string.slidingmenu_language_index_noclick));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.mission_give_button) {
			handleActionClick();
		}
	}

	private void handleActionClick() {
		// isAnimating blocks repeat taps until openDetailActivity clears it, and taps before
		// dataLoaded do nothing.
		if (isAnimating) {
			return;
		}
		if (dataLoaded) {
			isAnimating = true;
			// Setting an animation-list resource as background is what lets getBackground be cast
			// to an AnimationDrawable and started.
			actionButton
					.setBackgroundResource(R.anim.activity_apply_viplevel_button_anim);
			frameAnimation = (AnimationDrawable) actionButton.getBackground();
			frameAnimation.start();
			flyImageView.setVisibility(View.VISIBLE);
			startSlideAnimation();
		}
	}

	private void startSlideAnimation() {
		// Moves the image 100 px up over 1000 ms after a 500 ms offset, so the detail screen opens
		// about 1.5 s after the tap; fillAfter false returns the image to its place.
		TranslateAnimation transSlidingAnim = new TranslateAnimation(0, 0, 0,
				-100);
		transSlidingAnim.setDuration(1000);
		transSlidingAnim.setStartOffset(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(transSlidingAnim);
		set.setFillAfter(false);

		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				openDetailActivity();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		flyImageView.startAnimation(set);
	}

	private void openDetailActivity() {
		Intent intent = new Intent(XmissionActivity.this,
				NewMissionDetailActivity.class);
		intent.putExtra("info", missionInfo);
		intent.putExtra("isNormal", false);
		// Restores the title read from the launching intent, since onGetTaskLevelDetail can
		// replace missionInfo with the reply object.
		missionInfo.setTitle(missionTitle);
		intent.putExtra("isXmission", true);
		startMyActivity(intent);
		isAnimating = false;
		resetAnimation();
		// Records the mission as taken before this screen finishes.
		ALMissionManager.saveXmissionGot();
		finish();
	}

	@Override
	public void finish() {
		// Unregisters the receiver and cancels the timeout after super.finish; myNoTranstionFinish
		// does the same.
		super.finish();
		unRegisterBroadcaset();
		cancelTimeoutEvent();
	}

	@Override
	protected void initLastIntentData() {
		super.initLastIntentData();
		// Requires a MissionInfo under "info"; its title is kept for openDetailActivity.
		missionInfo = (MissionInfo) getIntent().getSerializableExtra("info");
		missionTitle = missionInfo.getTitle();
		registerBroadcaset();
		httpManager = new BaseHttpManager(this);
	}

	private void initWidget() {
		statusText = (TextView) this.findViewById(R.id.message);
		actionButton = (ImageView) this
				.findViewById(R.id.mission_give_button);
		flyImageView = (ImageView) this.findViewById(R.id.fly_layout);
		refreshView();
		setViewClickListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void myNoTranstionFinish() {
		super.myNoTranstionFinish();
		unRegisterBroadcaset();
		cancelTimeoutEvent();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start re-requests the data and resets the animation; onStop resets it as well, so
		// returning shows the idle button.
		requestActivityData();
		resetAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		resetAnimation();
	}

	@Override
	protected void registerBroadcaset() {
		super.registerBroadcaset();
		IntentFilter loginFilter = new IntentFilter(
				Events.NOTIFY_UI_LOGIN_PROCCESS_DONE);
		registerReceiver(loginDoneReceiver, loginFilter);
	}

	@Override
	protected void requestActivityData() {
		super.requestActivityData();
		// Only sent when App.isSendDataEnable; otherwise the status stays as initWidget set it.
		if (App.isSendDataEnable()) {
			showLoadingProgress();
			httpManager.doGetMethod(VersionConfig.MISSION_API
					+ "/task/level_info/index/60000");
		}
		return;
	}

	@Override
	protected void setViewClickListener() {
		super.setViewClickListener();
		this.findViewById(R.id.mission_give_button).setOnClickListener(this);
	}

	@Override
	protected void setupView(View rootView) {
		super.setupView(rootView);
		setSligConfig(SligConfig.NON);
		hideRightButton(true);
		leftUseImageButton(false);
		setTitleBarActivityContentView(R.layout.new_task_layout_tiyanka);
		initWidget();
		bindTitle();
	}

	@Override
	protected void showProgressBar(ProgressBar progressbar) {
		super.showProgressBar(progressbar);
		// Showing a progress bar also arms the timeout, whose onTimeout only hides the progress
		// and leaves dataLoaded unchanged.
		sendTimeoutEvent(this);
	}

	@Override
	public void onTimeout() {
		XmissionActivity.this.dismissLoadingProgress();
	}

	@Override
	protected void unRegisterBroadcaset() {
		super.unRegisterBroadcaset();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, as on a second finish path; that is caught and printed.
		try {
			unregisterReceiver(loginDoneReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConnectFail() {
		super.onConnectFail();
		// Posted as failure code 1, with arg1 left at its default of 0.
		messageHandler.sendEmptyMessage(1);
	}

	@Override
	public void onGetTaskLevelDetail(MissionInfo minfo, int errorCode) {
		super.onGetTaskLevelDetail(minfo, errorCode);
		// The detail reply treats 200 as success and replaces missionInfo; any other code goes to
		// message 1 with the code in arg1.
		if (errorCode == 200) {
			missionInfo = minfo;
			messageHandler.sendEmptyMessage(0);
		} else {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = errorCode;
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onGetTaskLevelList(ArrayList<MissionInfo> mList, int errorCode) {
		super.onGetTaskLevelList(mList, errorCode);
		// The list reply treats 0 as success, unlike the detail reply, and copies mList into
		// levelList before posting code 0.
		if (errorCode == 0) {
			levelList.clear();
			levelList.addAll(mList);
			messageHandler.sendEmptyMessage(0);
		} else {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = errorCode;
			messageHandler.sendMessage(msg);
		}
	}
}
