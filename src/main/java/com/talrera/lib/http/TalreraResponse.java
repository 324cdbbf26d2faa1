package com.talrera.lib.http;

/**
 * The answer to a request: its HTTP code, its headers and the body as the type asked for.
 */
public class TalreraResponse<T> {

    private final int code;
    private final TalreraHeaders headers;
    private final T result;
    private final boolean fromCache;

    public TalreraResponse(int code, TalreraHeaders headers, T result, boolean fromCache) {
        this.code = code;
        this.headers = headers;
        this.result = result;
        this.fromCache = fromCache;
    }

    public T get() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public TalreraHeaders getHeaders() {
        return headers;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public String toString() {
        return "TalreraResponse{code=" + code + ", fromCache=" + fromCache + ", result=" + result + "}";
    }
}
