package com.talrera.lib.http;

/**
 * An {@link OnTalreraResponseListener} whose start and finish do nothing, for callers that only
 * want the answer.
 */
public abstract class CommonResponseListenner<T> implements OnTalreraResponseListener<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
