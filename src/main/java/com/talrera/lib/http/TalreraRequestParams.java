package com.talrera.lib.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of {@link TalreraHttp}: its address, the query parameters added to it, the request
 * headers and the cache mode.
 */
public class TalreraRequestParams {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private TalreraCacheMode cacheMode = TalreraCacheMode.DEFAULT;

    public TalreraRequestParams(String url) {
        this.url = url;
    }

    public void add(String name, String value) {
        params.put(name, value == null ? "" : value);
    }

    public void add(String name, int value) {
        params.put(name, String.valueOf(value));
    }

    public void addHeader(String name, String value) {
        headers.put(name, value == null ? "" : value);
    }

    public void setCacheMode(TalreraCacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public TalreraCacheMode getCacheMode() {
        return cacheMode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The address with the parameters as its query string. */
    public String getUrl() {
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
