/*
 * Stand-in for NoHttp (com.yolanda.nohttp), which no registry here serves: only the members this app
 * calls, written from its calls.
 */
package com.yolanda.nohttp;

import com.yolanda.nohttp.download.DownloadQueue;

public final class NoHttp {
    private NoHttp() {
    }

    /** A queue that runs up to three downloads at once. */
    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue(3);
    }
}
