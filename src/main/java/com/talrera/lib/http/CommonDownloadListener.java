package com.talrera.lib.http;

/**
 * A {@link TalreraDownloadListener} that does nothing on each event, for callers that override
 * only the events they want.
 */
public abstract class CommonDownloadListener implements TalreraDownloadListener {

    @Override
    public void onStart(boolean isResume, long rangeSize, TalreraHeaders headers, long allCount) {
    }

    @Override
    public void onProgress(int progress, long fileCount) {
    }

    @Override
    public void onFinish(String filePath) {
    }

    @Override
    public void onDownloadError(Exception exception) {
    }

    @Override
    public void onCancel() {
    }
}
