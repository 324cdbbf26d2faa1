package com.elvavan.cnmeach.newpack.data.task;

/**
 * A screen's request, reported to its DataListener. Written from its caller,
 * RecentVisitRoomActivity, whose request (the rooms one visited lately) names no namespace, and
 * no parser of the code reads such a list: nothing is sent, and the task finishes with no result,
 * the listener's way of hearing that nothing came.
 */
public class RequestTask {

	private final DataListener listener;

	public RequestTask(DataListener listener) {
		this.listener = listener;
	}

	public void start(String... params) {
		listener.onRunning((Object[]) params);
		listener.onFinish(null, (Object[]) params);
	}
}
