package com.talrera.lib.http;

/**
 * Where a GET of {@link TalreraHttp} takes its answer from: DEFAULT asks the server and keeps the
 * answer; ONLY_READ_CACHE answers from what was kept and fails when nothing was.
 */
public enum TalreraCacheMode {
    DEFAULT,
    ONLY_READ_CACHE
}
