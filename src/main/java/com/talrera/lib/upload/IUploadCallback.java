package com.talrera.lib.upload;

/**
 * Hears an upload of {@link TalreraUploadManager}, on the main thread: onComplete with the key the
 * server stored the file under, or onUploadFail with the HTTP code (-1 when there was no answer).
 */
public interface IUploadCallback {

    void onComplete(String key);

    void onUploadFail(int errorCode);
}
