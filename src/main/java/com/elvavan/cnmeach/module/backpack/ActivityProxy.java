package com.elvavan.cnmeach.module.backpack;

import android.os.Bundle;

/**
 * Lifecycle callbacks mirroring those of {@link android.app.Activity}.
 */
public interface ActivityProxy {
	/**
	 * Each method matches the Activity callback of the same name.
	 */
	void onCreate(Bundle savedInstanceState);
	void onStop();
	void onStart();
	void onResume();
	void onPause();
	void onDestroy();
}
