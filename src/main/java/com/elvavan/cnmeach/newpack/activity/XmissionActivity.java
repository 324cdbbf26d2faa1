/*
 * Shows one special mission passed in as an intent extra, with the mission name as the title and a
 * status label derived from its state. Tapping the frame image plays a frame animation and slides
 * a second image upward. openMissionDetail then opens the detail screen, resets state and the
 * session, and finishes. Network callbacks hand results to a Handler as message 0 for success or 1
 * for failure. The finish receiver is registered while the intent is read, and it is unregistered
 * from both finish and onCleanUp.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ActionCallback;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import net.jalvovia.client.task.loader.TaskLoader;
import net.dalrira.BroadcastActions;
import net.dalrira.MissionInfo;
import net.dalrira.ServerConfig;
import net.calnovan.AppSessionUtil;

import java.util.ArrayList;

public class XmissionActivity extends TitleBarActivity implements
		ActionCallback {

	private final String pageName = XmissionActivity.class.getSimpleName();

	private ImageView frameView;
	private ImageView fallView;
	private TextView statusView;

	/**
	 * Set when the animation starts; applyConfig stops it if one exists.
	 */
	private AnimationDrawable frameAnimation;
	private ArrayList list = new ArrayList();
	/**
	 * registerActions plays the animation only while ready is true.
	 */
	boolean ready = false;

	private MissionInfo mission;
	/** true: 动画正在执行, false: 动画停止 */
	private boolean animating = false;

	/**
	 * Created in readIntentData and used by requestData to fetch level info.
	 */
	private TaskLoader levelRequester;

	/**
	 * Holds the name read at launch; openMissionDetail writes it back because onMissionResult can
	 * replace mission.
	 */
	private String missionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.addActivity(this, pageName);
		// Intent data has to come first, since showTitle and updateTitle both dereference mission.
		readIntentData();
		initView((View) null);
	}

	@Override
	protected void initView(View convertView) {
		super.initView(convertView);

		setAttachment(TitleBarMode.NON);
		setLeftHidden(true);
		setLeftImageMode(false);
		inflateCustomView(R.layout.activity_xmission_main);
		this.initViews();

		this.showTitle();
	}

	private void setStatusText(int state) {
		this.statusView.setText(getString(2131296740));
	}

	private void initViews() {
		statusView = (TextView) findViewById(R.id.tvStatus);
		frameView = (ImageView) findViewById(R.id.iv_frame);
		fallView = (ImageView) findViewById(R.id.iv_fall);

		this.prepareStatus();

		this.setListeners();

	}

	/**
	 * Puts the view back to its resting state, with the static first frame shown, the falling
	 * image hidden and the frame animation stopped.
	 */
	private void applyConfig() {
		fallView.setVisibility(View.GONE);
		frameView.setBackgroundResource(R.drawable.frame0000);
		if (frameAnimation != null) {
			// 重设IMAGE动画
			frameAnimation.stop();
		}
	}

	private void registerActions() {
		// animating becomes true even when ready is false, so later taps do nothing until
		// openMissionDetail clears it.
		if (!animating) {
			animating = true;
			if (ready) {
				frameView.setBackgroundResource(R.anim.xmission_anim);
				// The background is read back after being set, to get the AnimationDrawable that
				// the animation resource created.
				frameAnimation = (AnimationDrawable) frameView.getBackground();
				frameAnimation.start();
				fallView.setVisibility(View.VISIBLE);
				startSlideAnimation();
			}
		}
	}

	/**
	 * 任务飞出动画
	 */
	private void startSlideAnimation() {
		// Moves the image 100 pixels up over 1000 ms after a 500 ms delay, ending 1500 ms after
		// the tap; with fillAfter false it then returns to its place.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -100);
		anim.setDuration(1000);
		anim.setStartOffset(500);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(anim);
		animationSet.setFillAfter(false);
		animationSet.setAnimationListener(new SlideAnimationListener(this));
		fallView.startAnimation(animationSet);
	}

	final void openMissionDetail() {
		Intent intent = new Intent(XmissionActivity.this,
				NewMissionDetailActivity.class);
		intent.putExtra("info", mission);
		intent.putExtra("isNormal", false);
		mission.setName(this.missionId);
		intent.putExtra("isXmission", true);
		openActivity(intent);
		// Animation state and visuals are reset before finish, which also unregisters the
		// receivers.
		animating = false;
		applyConfig();
		AppSessionUtil.resetSession();
		finish();
	}

	private void showTitle() {
		this.setTitleLabel(mission.getName());
		afterShowTitle();
	}

	private void afterShowTitle() {
	}

	private void prepareStatus() {
		refreshStatus();
	}

	private void refreshStatus() {
		updateTitle();
	}

	final void updateTitle() {
		int status = mission.parseState(mission.getState());
		// A parsed state of 3 shows the award text; every other state shows the go text.
		if (status == 3) {
			statusView.setText(getString(R.string.xtask_get_award));
		} else {
			statusView.setText(getString(R.string.xtask_go));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start requests level info again and then resets the animation visuals.
		requestData();
		applyConfig();
	}

	@Override
	protected void onStop() {
		super.onStop();
		applyConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void readIntentData() {
		super.readIntentData();

		mission = (MissionInfo) getIntent().getSerializableExtra("info");
		missionId = mission.getName();
		// Receivers and the loader are set up here, before initView runs.
		registerReceivers();
		this.levelRequester = new TaskLoader(XmissionActivity.this);
	}

	@Override
	protected void registerReceivers() {
		super.registerReceivers();
		IntentFilter intentFilter = new IntentFilter(BroadcastActions.ACTION_FINISH_XMISSION);
		// finishReceiver is initialised when the instance is created, so it is already non-null
		// here even though it is declared further down.
		this.registerReceiver(this.finishReceiver, intentFilter);
	}

	@Override
	protected void unregisterReceivers() {
		super.unregisterReceivers();
		// The try/catch is needed because both finish and onCleanUp unregister, and
		// unregisterReceiver throws when the receiver is no longer registered.
		try {
			this.unregisterReceiver(this.finishReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void requestData() {
		super.requestData();

		if (App.isOnline()) {
			this.showLoading();
			this.levelRequester
					.request(ServerConfig.baseUrl
							+ "/task/level_info/index/" + 60 * 1000);
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		// The listener is this activity, whose onClick sends frame taps to registerActions.
		this.findViewById(R.id.iv_frame).setOnClickListener(this);
	}

	@Override
	public void onCleanUp() {
		super.onCleanUp();

		unregisterReceivers();

		releaseResources();
	}

	@Override
	public void onActionCallback() {
		this.hideLoading();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_frame:
			registerActions();
			break;
		}
	}

	@Override
	public void onTaskListResult(ArrayList list, int taskType) {
		super.onTaskListResult(list, taskType);
		// Type 0 replaces the list and posts message 0; any other type posts message 1 with the
		// type in arg1.
		if (taskType == 0) {
			this.list.clear();
			this.list.addAll(list);
			handler.sendEmptyMessage(0);
		} else {
			Message message = new Message();
			message.what = 1;
			message.arg1 = taskType;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onMissionResult(MissionInfo mi, int code) {
		super.onMissionResult(mi, code);

		// Code 200 replaces mission and posts message 0; any other code posts message 1 carrying
		// that code.
		if (code == 200) {
			this.mission = mi;
			handler.sendEmptyMessage(0);
		} else {
			Message message = new Message();
			message.what = 1;
			message.arg1 = code;
			handler.sendMessage(message);
		}
	}

	/**
	 * These equal the message codes posted above: 0 for success, 1 for failure.
	 */
	private final int resultOk = 0;
	private final int resultFail = 1;

	@Override
	public void onRequestFailed() {
		super.onRequestFailed();
		handler.sendEmptyMessage(resultFail);
	}

	/**
	 * The handler is created with this activity, and every result callback above posts to it.
	 */
	private Handler handler = new XmissionHandler(this);

	private BroadcastReceiver finishReceiver = new XmissionReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		unregisterReceivers();
		releaseResources();
	}
}
