package com.elvavan.cnmeach.branch.show.manager;

/**
 * The room's free flower and counts as the screen follows them, written from the screen's methods
 * (TalreraShowTimeActivity; the free flower's countdown, FreeFlowerManager over the current
 * module.show.activity.RoseCdHandler, tells it): a tick, reset, ready, the free flower count
 * changed, the stats to refresh, one's money changed.
 */
public interface ShowStateListener {

	void onFreeFlowerTick(int elapsed);

	void onFreeFlowerReset();

	void onFreeFlowerReady();

	void onFreeFlowerCountChanged();

	void onRefreshStats();

	void onMoneyUpdated();
}
