/*
 * Lifecycle listener that tracks one BaseActivity as current and a flag saying whether it is in
 * the foreground. Resume sets the flag to true and records the activity, create records the
 * activity without touching the flag, and pause clears the flag. Start, stop, finish and destroy
 * do nothing. getInstance lazily creates a shared instance, but the public constructor also allows
 * separate ones.
 */
package com.elvavan.cnmeach.common.util.image;

import com.elvavan.cnmeach.common.base.BaseActivity;

public class ActivityLifeCycleController implements ActivityManager.ActivityLifeCycleListener {

	private final String tag = "ActivityLifeCycleController";

	private static ActivityLifeCycleController instance;

	private BaseActivity curActivity;

	private boolean curActivityOn = false;

	public ActivityLifeCycleController() {

	}

	public static ActivityLifeCycleController getInstance() {
		if (instance == null) {
			instance = new ActivityLifeCycleController();
		}
		return instance;
	}

	public BaseActivity getCurActivity() {
		return curActivity;
	}

	public boolean isCurActivityOn() {
		return curActivityOn;
	}

	@Override
	public void onActivityCreate(BaseActivity activity) {
		// Create replaces the reference before any resume, so for a moment curActivityOn can still
		// describe the previous activity.
		curActivity = activity;
	}

	@Override
	public void onActivityDestroy(BaseActivity activity) {

	}

	@Override
	public void onActivityFinish(BaseActivity activity) {

	}

	@Override
	public void onActivityPause(BaseActivity activity) {
		// Pause clears the flag but keeps the reference, so getCurActivity can return an activity
		// that is paused.
		curActivityOn = false;
	}

	@Override
	public void onActivityResume(BaseActivity activity) {
		curActivityOn = true;
		curActivity = activity;
	}

	@Override
	public void onActivityStart(BaseActivity activity) {

	}

	@Override
	public void onActivityStop(BaseActivity activity) {

	}

}
