package com.elvavan.cnmeach.branch.show.activity;

import com.elvavan.cnmeach.branch.show.manager.ShowStateListener;
import com.elvavan.cnmeach.module.show.activity.RoseCdHandler;

/**
 * The room's free flower countdown as TalreraShowTimeActivity drives it (getInstance, listener, isRunning, start),
 * written from its callers over the current countdown, module.show.activity.RoseCdHandler (ten minutes; at its end
 * it asks the server for the free flower, jabber:moblove:showinfo:freeflower:add). Its ticks go to the listener:
 * each second the seconds gone (onFreeFlowerTick), its end (onFreeFlowerReady), a stop (onFreeFlowerReset).
 */
class FreeFlowerManager implements RoseCdHandler.CdTimerCallback {

	private static FreeFlowerManager instance;

	ShowStateListener listener;

	boolean isRunning;

	static FreeFlowerManager getInstance() {
		if (instance == null) {
			instance = new FreeFlowerManager();
		}
		return instance;
	}

	void start() {
		RoseCdHandler.getDefault().callback = this;
		RoseCdHandler.getDefault().start();
		isRunning = RoseCdHandler.getDefault().isCountDownStart;
	}

	@Override
	public void onTimeStart() {
		isRunning = true;
	}

	@Override
	public void onTimeChanged(int cdTime) {
		if (listener != null) {
			listener.onFreeFlowerTick(RoseCdHandler.getDefault().FLOWER_CD_TIME - cdTime);
		}
	}

	@Override
	public void onTimeStop() {
		isRunning = false;
		if (listener != null) {
			listener.onFreeFlowerReset();
		}
	}

	@Override
	public void onTimeOut() {
		isRunning = false;
		if (listener != null) {
			listener.onFreeFlowerReady();
		}
	}
}
