package com.talrera.lib.http;

/**
 * Hears a download of {@link TalreraHttp}, on the main thread: onStart (whether it resumes, the
 * bytes already on disk, the answer's headers, the whole size), onProgress (percent, whole size),
 * then onFinish with the saved file's path, or onDownloadError, or onCancel.
 */
public interface TalreraDownloadListener {

    void onStart(boolean isResume, long rangeSize, TalreraHeaders headers, long allCount);

    void onProgress(int progress, long fileCount);

    void onFinish(String filePath);

    void onDownloadError(Exception exception);

    void onCancel();
}
