/*
 * Android service that, when created, starts two SDCardListener watchers: one on the app's lib
 * directory under its private data path and one on a duimian.txt file in external storage. It then
 * deletes that file if it exists. onDestroy stops both watchers. onBind returns null, so the
 * service can be started but not bound.
 */
package com.elvavan.cnmeach.common.util.deleteapp;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

public class SDCardListenSer extends Service {

	SDCardListener listeners[];

	@SuppressLint("SdCardPath")
	@Override
	public void onCreate() {

		listeners = new SDCardListener[2];

		listeners[0] = new SDCardListener(
				"/data/data/com.elvavan.cnmeach/lib", this);
		listeners[1] = new SDCardListener(
				Environment.getExternalStorageDirectory() + File.separator + "duimian.txt",
				this);

		// The loop bound of 2 matches the array size set above, so every listener is started.
		for (int i = 0; i < 2; i++) {
			listeners[i].startWatching();
		}

		// Deletion comes after startWatching, so the second listener is already watching when the
		// file is removed.
		File file = new File(
				Environment.getExternalStorageDirectory() + File.separator + "duimian.txt");

		if (file.exists()) {
			file.delete();
		}

	}

	@Override
	public void onDestroy() {
		for (SDCardListener listener : listeners) {
			listener.stopWatching();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
