package com.elvavan.cnmeach.module.newfind;

import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;

/**
 * The park's download (written from its caller, downloadPluginApk): its progress goes to the park's
 * progress dialog while it shows; the downloaded file is installed off the main thread
 * (installPluginApk); a failed download is told in the dialog.
 */
class DownloadCallback implements TalreraDownloadListener {

	private final NewFindFragment fragment;

	DownloadCallback(NewFindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart(boolean isResume, long rangeSize, TalreraHeaders headers, long allCount) {
	}

	@Override
	public void onProgress(int progress, long fileCount) {
		if (fragment.progressBar != null) {
			fragment.progressBar.setProgress(progress);
		}
		if (fragment.progressText != null) {
			fragment.progressText.setText(progress + "%");
		}
	}

	@Override
	public void onFinish(String filePath) {
		new Thread(fragment::installPluginApk).start();
	}

	@Override
	public void onDownloadError(Exception exception) {
		if (fragment.tipText != null) {
			fragment.tipText.setText("乐园加载失败");
		}
	}

	@Override
	public void onCancel() {
	}
}
