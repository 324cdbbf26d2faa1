package com.elvavan.cnmeach.newpack.data.task;

/**
 * What a RequestTask tells its screen: that it runs, and what it finished with (null when nothing
 * came). Written from its caller, RecentVisitRoomActivity.
 */
public interface DataListener {

	void onRunning(Object... values);

	void onFinish(Object result, Object... values);
}
