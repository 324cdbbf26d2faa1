package com.elvavan.cnmeach.activity;

import android.app.Activity;

/** Told by MonitoredActivity when the screen is created, started, stopped and destroyed. */
public interface ActivityStateListener {

	void onActivityCreated(Activity activity);

	void onActivityStarted(Activity activity);

	void onActivityStopped(Activity activity);

	void onActivityDestroyed(Activity activity);
}
