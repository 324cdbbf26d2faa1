package com.talrera.lib.http;

/**
 * Hears how a request of {@link TalreraHttp} goes, on the main thread: onStart, then onSucceed or
 * onFailed (with the HTTP code, or -1 when there was no answer), then onFinish.
 */
public interface OnTalreraResponseListener<T> {

    void onStart();

    void onSucceed(TalreraResponse<T> response);

    void onFailed(Exception ex, int errorNo);

    void onFinish();
}
