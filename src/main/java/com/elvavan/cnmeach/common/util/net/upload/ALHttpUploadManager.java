/*
 * Static entry points that create an ALHttpUploadTask for a URL and file path and execute it at
 * once. Callers don't get the task back, so progress and results reach them only through a
 * listener.
 */
package com.elvavan.cnmeach.common.util.net.upload;

import com.elvavan.cnmeach.common.base.BaseActivity;

public class ALHttpUploadManager {
	/**
	 * Shared listener with empty callbacks, used by the overload that takes no listener; the task
	 * always has a listener, and its outcome is dropped.
	 */
	private static ALHttpUploadListener defaultListener = new ALHttpUploadListener() {
		@Override
		public void onUploadStart(ALHttpUploadTask httpUploadTask) {
		}

		@Override
		public void onUpdateProgress(ALHttpUploadTask httpUploadTask) {
		}

		@Override
		public void onUploadFail(final ALHttpUploadTask httpUploadTask,ALHttpUploadTask.ALHttpUploadErrorCode errorCode) {
		}

		@Override
		public void onUploadFinish(final ALHttpUploadTask httpUploadTask) {
		}
	};

	public static void startUpload(BaseActivity context, String url, String destFilePath) {
		new ALHttpUploadTask(context, url, destFilePath, defaultListener).execute();
	}

	public static void startUpload(BaseActivity context, String url, String destFilePath, ALHttpUploadListener listener) {
		new ALHttpUploadTask(context, url, destFilePath, listener).execute();
	}
	

}
