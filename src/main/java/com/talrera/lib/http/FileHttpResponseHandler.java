/*
 * Turns the download events into the older callbacks. It keeps the latest whole size in total so
 * that a cancel can report it.
 */
package com.talrera.lib.http;

import java.io.File;

/**
 * A download listener in the older form: onLoading(whole size, bytes so far), onSuccess with the
 * file, onFailure with the cause.
 */
public abstract class FileHttpResponseHandler implements TalreraDownloadListener {

    private long total;

    public abstract void onLoading(long count, long current);

    public abstract void onSuccess(File file);

    public abstract void onFailure(Throwable error, String msg);

    @Override
    public void onStart(boolean isResume, long rangeSize, TalreraHeaders headers, long allCount) {
        total = allCount;
    }

    @Override
    public void onProgress(int progress, long fileCount) {
        total = fileCount;
        // Bytes so far are worked out from the percent, multiplying before dividing: a 2000-byte
        // file at 45 gives 2000 * 45 / 100 = 900.
        onLoading(fileCount, fileCount * progress / 100);
    }

    @Override
    public void onFinish(String filePath) {
        onSuccess(new File(filePath));
    }

    @Override
    public void onDownloadError(Exception exception) {
        // String.valueOf makes a null message into the text "null".
        onFailure(exception, String.valueOf(exception.getMessage()));
    }

    @Override
    public void onCancel() {
        // A cancel reaches the older form as a failure with an InterruptedException.
        onFailure(new InterruptedException("cancelled"), "cancelled after " + total);
    }
}
