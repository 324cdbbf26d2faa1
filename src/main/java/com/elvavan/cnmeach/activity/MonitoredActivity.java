/*
 * Keeps a list of ActivityStateListener objects and, after each superclass callback for create,
 * start, stop and destroy, calls the matching listener method with this activity. A listener only
 * hears callbacks that run after it is added.
 */
package com.elvavan.cnmeach.activity;

import android.os.Bundle;

import com.elvavan.cnmeach.common.base.BaseActivity;

import java.util.ArrayList;

public class MonitoredActivity extends BaseActivity {

	private final ArrayList<ActivityStateListener> listeners = new ArrayList<>();

	/**
	 * Adding the same listener twice is ignored, so each listener is notified once per callback.
	 */
	public void addLifecycleListener(ActivityStateListener listener) {
		if (listeners.contains(listener))
			return;
		listeners.add(listener);
	}

	public void removeLifecycleListener(ActivityStateListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (ActivityStateListener listener : listeners)
			listener.onActivityCreated(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (ActivityStateListener listener : listeners)
			listener.onActivityDestroyed(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (ActivityStateListener listener : listeners)
			listener.onActivityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (ActivityStateListener listener : listeners)
			listener.onActivityStopped(this);
	}

}
