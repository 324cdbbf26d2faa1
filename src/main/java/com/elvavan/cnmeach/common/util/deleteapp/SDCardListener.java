package com.elvavan.cnmeach.common.util.deleteapp;

import android.app.Service;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;

/**
 * Watches one path of the app's files; when it is deleted (the app's data going away), the
 * watching service is stopped.
 */
public class SDCardListener extends FileObserver {
	private final String path;
	private final Service service;

	public SDCardListener(String path, Service service) {
		super(new File(path), FileObserver.DELETE | FileObserver.DELETE_SELF);
		this.path = path;
		this.service = service;
	}

	@Override
	public void onEvent(int event, String name) {
		if ((event & (FileObserver.DELETE | FileObserver.DELETE_SELF)) != 0) {
			Log.i("SDCardListener", "deleted: " + path + (name == null ? "" : "/" + name));
			service.stopSelf();
		}
	}
}
